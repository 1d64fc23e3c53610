package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.ufsc.bridge.pec.backend.integration.model.MChatPerguntaRespostaInput
import br.ufsc.bridge.pec.backend.integration.model.MChatRfPerguntaRespostaInput

/**
 * # DTO
 *
 * Dados da aplicação do M-CHAT e M-CHAT-RF.
 */
data class MChatInput(
        val aplicacaoMChatR: List<MChatPerguntaRespostaInput>? = null,
        val aplicacaoMChatRf: List<MChatRfPerguntaRespostaInput>? = null,
        val mChatRelacionadoId: Long? = null
)
