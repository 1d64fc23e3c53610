package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import java.time.LocalDate

/**
 * Payload de criação de Resultado de Exame
 */
data class ResultadoExameInput(
    val id: Long? = null,
    val exameId: Long? = null,
    val dataSolicitacao: LocalDate? = null,
    val dataRealizacao: LocalDate,
    val dataResultado: LocalDate? = null,
    val resultado: String? = null,
    val especifico: ResultadoExameEspecificoInput? = null
)
