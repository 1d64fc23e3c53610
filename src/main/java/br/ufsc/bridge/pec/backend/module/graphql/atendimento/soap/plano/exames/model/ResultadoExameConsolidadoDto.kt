package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import java.time.LocalDate

/**
 * The last of the given exams that a citizen had requested or done.
 */
data class ResultadoExameConsolidadoDto(
    val cidadaoId: Long,
    val codigoProcedimento: String?,
    val dataSolicitacao: LocalDate?,
    val dataRealizacao: LocalDate?,
    val dataResultado: LocalDate?,
)
