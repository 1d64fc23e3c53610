/*
 * A guard that callers invoke before acting on external systems. It returns normally or throws.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

/**
 * The external systems are managed by the installation's administrator only.
 */
@Component
class SistemaExternoAccessChecker {

    fun checkAdministrador(env: DataFetchingEnvironment) {
        val auth = env.auth()
        auth.checkIsAuthenticated()
        // A session with no selected access is refused with HttpForbidden before its access type
        // is checked.
        auth.principal.acesso ?: throw HttpForbidden("Acesso não permitido.")
        auth.checkTipoAcesso(TipoAtorPapel.ADMINISTRADOR_GERAL)
    }
}
