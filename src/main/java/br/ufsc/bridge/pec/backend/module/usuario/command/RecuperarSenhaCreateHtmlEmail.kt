/*
 * Builds the MIME multipart body of the password recovery email by rendering the input through
 * EmailTemplateEngine with the template named recuperarSenha.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command

import br.ufsc.bridge.pec.backend.mail.EmailTemplateEngine
import br.ufsc.bridge.pec.backend.module.usuario.model.RecuperarSenhaHtmlEmailInput
import javax.mail.internet.MimeMultipart
import org.springframework.stereotype.Component

@Component
class RecuperarSenhaCreateHtmlEmail(
    private val emailTemplateEngine: EmailTemplateEngine,
) {
    fun create(
        input: RecuperarSenhaHtmlEmailInput
    ): MimeMultipart {
        return emailTemplateEngine.createEmail(input, "recuperarSenha")
    }
}
