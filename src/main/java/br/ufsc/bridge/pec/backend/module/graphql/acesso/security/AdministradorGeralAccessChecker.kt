/*
 * Delegates one access-type check to AuthContext with ADMINISTRADOR_GERAL, so callers do not name
 * the type themselves.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acesso.security

import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import org.springframework.stereotype.Component

/**
 * Lets in only the installation's general administrator (the access made when the program is installed).
 */
@Component
class AdministradorGeralAccessChecker {

    fun check(authContext: AuthContext) {
        authContext.checkTipoAcesso(TipoAtorPapel.ADMINISTRADOR_GERAL)
    }
}
