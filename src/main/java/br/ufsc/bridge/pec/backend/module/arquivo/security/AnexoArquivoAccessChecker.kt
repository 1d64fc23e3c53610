/*
 * Gates access to attachments on the attendance permission of the attendance list;
 * AuthContext.checkAccess makes the decision for the given user.
 */
package br.ufsc.bridge.pec.backend.module.arquivo.security

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

/**
 * Attachments of an attendance are for whoever may attend.
 */
@Component
class AnexoArquivoAccessChecker {

    fun check(userPrincipal: UserPrincipal?) {
        AuthContext.from(userPrincipal).checkAccess(Resources.listaAtendimento.atendimento)
    }
}
