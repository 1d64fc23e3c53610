package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import java.time.LocalDate

/**
 * A requested exam of a record, with its procedure and dates.
 */
data class DetalhesExameRequisitadoDto(
    val id: Long,
    val codigoProcedimento: String?,
    val nomeProcedimento: String?,
    val dataSolicitacao: LocalDate?,
    val dataRealizacao: LocalDate?,
    val dataResultado: LocalDate?,
    val resultado: String?,
)
