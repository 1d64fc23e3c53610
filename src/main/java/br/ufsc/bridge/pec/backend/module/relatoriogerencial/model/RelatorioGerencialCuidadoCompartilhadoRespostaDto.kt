/*
 * Immutable data record pairing the Instant dataEvolucao with the integer
 * codigoSequencialEvolucao.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

import java.time.Instant

data class RelatorioGerencialCuidadoCompartilhadoRespostaDto(
    val dataEvolucao: Instant,
    val codigoSequencialEvolucao: Int,
)
