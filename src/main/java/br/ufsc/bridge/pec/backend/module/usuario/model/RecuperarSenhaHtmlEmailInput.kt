/*
 * Holds a link and a name for an HTML email; infoIcon is always INFO_ICON.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model

import br.ufsc.bridge.pec.backend.mail.model.EmailImage

data class RecuperarSenhaHtmlEmailInput(
    val linkRecuperarSenha: String,
    val nomeProf: String
) {
    /**
     * Declared in the body, so equals, copy and toString ignore it.
     */
    val infoIcon: EmailImage = EmailImage.INFO_ICON
}
