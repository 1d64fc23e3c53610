package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import java.time.LocalDate

/**
 * An exam a citizen had done: when and which procedure (SIGTAP code).
 */
data class ResultadoExameDto(
    val dataRealizacao: LocalDate?,
    val codigoProcedimento: String?,
)
