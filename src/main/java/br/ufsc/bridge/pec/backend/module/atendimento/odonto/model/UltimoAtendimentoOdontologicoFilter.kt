/*
 * Bundles a citizen id, record id and start date, all required.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.model

import java.time.LocalDate

data class UltimoAtendimentoOdontologicoFilter(
        val cidadaoId: Long,
        val prontuarioId: Long,
        val dataInicio: LocalDate
)
