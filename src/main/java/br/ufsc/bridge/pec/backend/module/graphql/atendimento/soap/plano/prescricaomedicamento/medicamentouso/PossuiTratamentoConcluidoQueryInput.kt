package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso

/**
 * Asks whether the record has a prescribed medicine whose treatment is over.
 */
data class PossuiTratamentoConcluidoQueryInput(
    val prontuarioId: Long,
)
