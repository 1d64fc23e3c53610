package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

/**
 * The record whose M-CHAT results are printed.
 */
data class ImpressaoMChatInput(
    val prontuarioId: Long,
    val atendimentoId: Long? = null,
)
