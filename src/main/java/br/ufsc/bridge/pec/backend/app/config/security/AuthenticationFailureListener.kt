/*
 * Records a failed login attempt for the submitted username through UsuarioService whenever Spring
 * Security publishes a bad-credentials failure event. Spring delivers each such event to
 * onApplicationEvent, and this listener keeps no state of its own.
 */
package br.ufsc.bridge.pec.backend.app.config.security

import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.context.ApplicationListener
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.authentication.event.AuthenticationFailureBadCredentialsEvent
import org.springframework.stereotype.Component

@Component
class AuthenticationFailureListener(
    @Autowired private val usuarioService: UsuarioService
) : ApplicationListener<AuthenticationFailureBadCredentialsEvent> {

    override fun onApplicationEvent(event: AuthenticationFailureBadCredentialsEvent) {
        // Events from any other token type are ignored. For this token type the principal is the
        // login name the user submitted, which is converted with toString before the update.
        if (event.source is UsernamePasswordAuthenticationToken) {
            usuarioService.updateTentativaLogin((event.source as UsernamePasswordAuthenticationToken).principal.toString())
        }
    }

}
