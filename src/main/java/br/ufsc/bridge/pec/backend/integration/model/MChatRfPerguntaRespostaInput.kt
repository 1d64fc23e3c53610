package br.ufsc.bridge.pec.backend.integration.model

/**
 * One question of the M-CHAT-R/F follow-up interview and whether its answer passed.
 */
data class MChatRfPerguntaRespostaInput(
    val pergunta: MChatPerguntaEnum,
    val resposta: Boolean?,
)
