/*
 * Exchanges a stored refresh token for a full authentication. authenticate checks the raw token
 * string, loads the stored token and checks its expiry, and reloads the user named on the token.
 * It then rejects users who must change their password and revalidates access through
 * SessionService. The returned token carries the principal and authorities that come out of that
 * validation. Spring calls supports first, so only RefreshAuthenticationToken requests reach
 * authenticate.
 */
package br.ufsc.bridge.pec.backend.app.config.security

import br.ufsc.bridge.pec.backend.app.auth.AuthenticationHelper
import br.ufsc.bridge.pec.backend.app.auth.RefreshTokenService
import br.ufsc.bridge.pec.backend.app.auth.SessionService
import br.ufsc.bridge.pec.backend.module.usuario.exception.RefreshTokenBadRequestException
import br.ufsc.bridge.pec.backend.module.usuario.exception.RefreshTokenExpiradoException
import br.ufsc.bridge.pec.backend.module.usuario.exception.TrocarSenhaException
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.enums.ApiConsumer
import java.time.Instant
import org.springframework.security.authentication.AuthenticationProvider
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.Authentication
import org.springframework.stereotype.Component
import org.springframework.web.context.request.RequestContextHolder
import org.springframework.web.context.request.ServletRequestAttributes

@Component
class RefreshTokenAuthenticationProvider(
        private val sessionService: SessionService,
        private val pecUserDetailsService: PecUserDetailsService,
        private val refreshTokenService: RefreshTokenService,
        private val usuarioService: UsuarioService
) : AuthenticationProvider {
    override fun authenticate(authentication: Authentication): Authentication {
        // The credentials hold the refresh token id. Null, non-string or blank values are rejected
        // as a bad request before any lookup is made.
        if (authentication !is RefreshAuthenticationToken) throw RefreshTokenBadRequestException()
        isNull(authentication.credentials) { throw RefreshTokenBadRequestException() }
        isTrue(authentication.credentials !is String || (authentication.credentials as String).isBlank()) { throw RefreshTokenBadRequestException() }

        val refreshToken = refreshTokenService.getById(authentication.credentials as String)
        isNull(refreshToken) { throw RefreshTokenBadRequestException() }
        // An unknown id gives a bad-request error, while a known token whose expiry instant has
        // already passed gives a separate expired error.
        isTrue(Instant.now().isAfter(refreshToken!!.dataExpiracao)) { throw RefreshTokenExpiradoException() }

        val userPrincipal = pecUserDetailsService.loadUserByUsername(refreshToken.nomePrincipal) as UserPrincipal
        // Users flagged to force a password change cannot renew their session this way.
        isTrue(userPrincipal.usuario.isForcarTrocaSenha) { throw TrocarSenhaException() }

        // This needs a servlet request bound to the current thread, because
        // currentRequestAttributes throws when there is none.
        val apiConsumer = AuthenticationHelper.apiConsumerFrom(
                (RequestContextHolder.currentRequestAttributes() as ServletRequestAttributes).request
        )

        // Only ESUS_WEB_CLIENT callers trigger updateDataPrimeiroLoginVersao for the token's
        // principal.
        isTrue(apiConsumer == ApiConsumer.ESUS_WEB_CLIENT) {
            usuarioService.updateDataPrimeiroLoginVersao(refreshToken.nomePrincipal)
        }

        val tempAuth = UsernamePasswordAuthenticationToken(userPrincipal, authentication.credentials, authentication.authorities)

        // The result uses the principal returned by validateUserPrincipalAcessos, not the freshly
        // loaded user.
        val userPrincipal1 = sessionService.validateUserPrincipalAcessos(tempAuth.principal as UserPrincipal)

        return UsernamePasswordAuthenticationToken(userPrincipal1, authentication.credentials, userPrincipal1.authorities)
    }

    override fun supports(authentication: Class<*>?) = RefreshAuthenticationToken::class.java.isAssignableFrom(authentication)
}
