package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import java.time.LocalDate

/**
 * The last cervical cytology request of a record: when it was requested and the answers given on its form.
 */
data class ExameCitopatologicoUteroPayload(
    val solicitacaoExameId: Long,
    val dataSolicitacao: LocalDate?,
    val respostas: List<String> = emptyList(),
)
