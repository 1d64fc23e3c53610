package br.ufsc.bridge.pec.backend.integration.model

/**
 * One question of the M-CHAT-R and its answer; a null answer is a question left unanswered.
 */
data class MChatPerguntaRespostaInput(
    val pergunta: MChatPerguntaEnum,
    val resposta: Boolean?,
)
