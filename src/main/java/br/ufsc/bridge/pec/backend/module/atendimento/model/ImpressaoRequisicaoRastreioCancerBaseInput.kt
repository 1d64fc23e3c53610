/*
 * Carries atendProfId and prontuarioId, both required, plus a nullable atendimentoId.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model

data class ImpressaoRequisicaoRastreioCancerBaseInput(
    val atendProfId: Long,
    val prontuarioId: Long,
    val atendimentoId: Long?
)
