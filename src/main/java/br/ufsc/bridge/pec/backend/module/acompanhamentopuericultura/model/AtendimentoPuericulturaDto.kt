/*
 * Result row of UltimoAtendimentoPuericulturaQuery; the all-null default instance means no
 * attendance was found.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.model

import java.time.Instant

data class AtendimentoPuericulturaDto(
    val id: Long?=null,
    val dataInicio: Instant?=null,
    val nomeProfissional: String?=null,
)
