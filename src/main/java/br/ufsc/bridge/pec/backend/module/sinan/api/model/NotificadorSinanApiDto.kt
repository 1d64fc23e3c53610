/*
 * Takes the notifier's CPF, name and email from the professional behind the notification's
 * attendance lotacao. The DTO requires CPF and name but allows a null email.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

import br.ufsc.bridge.pec.model.sinan.NotificacaoSinan

data class NotificadorSinanApiDto(
    val cpf: String,
    val nome: String,
    val email: String? = null,
) {
    companion object {
        fun of(notificacao: NotificacaoSinan): NotificadorSinanApiDto {
            val profissional = notificacao.atendimentoProfissional.lotacao.profissional
            return NotificadorSinanApiDto(
                cpf = profissional.cpf,
                nome = profissional.nome,
                email = profissional.email,
            )
        }
    }
}
