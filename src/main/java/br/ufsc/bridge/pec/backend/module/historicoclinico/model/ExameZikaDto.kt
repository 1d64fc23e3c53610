/*
 * Holds one Zika exam's name, result and date performed.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

import java.time.Instant

data class ExameZikaDto(
    val id: Long,
    var nome: String,
    val resultado: String,
    var dataRealizacao: Instant
)
