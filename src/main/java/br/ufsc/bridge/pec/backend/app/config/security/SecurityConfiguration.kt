/*
 * Builds the default filter chain. DaoAuthenticationProvider, with PecUserDetailsService and
 * PasswordStorageEncoder, serves form login, and RefreshTokenAuthenticationProvider serves
 * refresh-token sign-in. The login handlers answer with a status, and on failure a JSON body,
 * instead of redirecting. Logout likewise answers with a bare status. Session events reach
 * SessionService through the Undertow listener.
 */
package br.ufsc.bridge.pec.backend.app.config.security

import br.ufsc.bridge.pec.backend.app.auth.AuthenticationHelper
import br.ufsc.bridge.pec.backend.app.auth.SessionService
import br.ufsc.bridge.pec.backend.app.auth.model.ErrorResponse
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService
import br.ufsc.bridge.pec.backend.security.password.PasswordStorageEncoder
import br.ufsc.bridge.pec.backend.util.IpUtils
import br.ufsc.bridge.pec.model.enums.ApiConsumer
import com.fasterxml.jackson.databind.ObjectMapper
import javax.servlet.http.HttpServletResponse
import org.springframework.boot.web.embedded.undertow.UndertowDeploymentInfoCustomizer
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.http.MediaType
import org.springframework.security.authentication.dao.DaoAuthenticationProvider
import org.springframework.security.config.annotation.web.builders.HttpSecurity
import org.springframework.security.crypto.password.PasswordEncoder
import org.springframework.security.web.SecurityFilterChain
import org.springframework.security.web.authentication.AuthenticationFailureHandler
import org.springframework.security.web.authentication.AuthenticationSuccessHandler
import org.springframework.security.web.authentication.logout.HttpStatusReturningLogoutSuccessHandler
import org.springframework.security.web.csrf.CookieCsrfTokenRepository

/**
 * Login by form (login name = CPF, password) opens an HTTP session that holds the UserPrincipal.
 * Every URL is reachable without a session: the GraphQL fields and the controllers check access
 * themselves through AuthContext.
 */
@Configuration
class SecurityConfiguration {

    /**
     * This one encoder checks user passwords at login. Through the PasswordEncoder parameter of
     * the integration chain, it also checks integration credentials.
     */
    @Bean
    fun passwordEncoder(): PasswordEncoder = PasswordStorageEncoder()

    @Bean
    fun securityFilterChain(
        http: HttpSecurity,
        pecUserDetailsService: PecUserDetailsService,
        refreshTokenAuthenticationProvider: RefreshTokenAuthenticationProvider,
        usuarioService: UsuarioService,
        objectMapper: ObjectMapper,
    ): SecurityFilterChain {
        // Built by hand so that it uses PecUserDetailsService and this encoder.
        val daoAuthenticationProvider = DaoAuthenticationProvider()
        daoAuthenticationProvider.setUserDetailsService(pecUserDetailsService)
        // On a @Configuration class, calling passwordEncoder() goes through Spring's proxy and
        // returns the bean, not a new encoder.
        daoAuthenticationProvider.setPasswordEncoder(passwordEncoder())

        // Providers are tried in the order they are added, each on the token types it supports. A
        // form login's UsernamePasswordAuthenticationToken is handled by the DAO provider.
        http
            .authenticationProvider(daoAuthenticationProvider)
            .authenticationProvider(refreshTokenAuthenticationProvider)
            .authorizeRequests { it.anyRequest().permitAll() }
            // The token travels in the XSRF-TOKEN cookie and comes back in the X-XSRF-TOKEN header;
            // GraphQL requests and the login are not held to it; the mutations that need it check it
            // themselves.
            .csrf {
                // withHttpOnlyFalse lets browser script read the cookie, which it needs to do to
                // copy the token into the header.
                it.csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse())
                    .ignoringAntMatchers(GRAPHQL_URL, LOGIN_URL)
            }
            .formLogin {
                // The form fields keep Spring's default names, username and password.
                it.loginProcessingUrl(LOGIN_URL)
                    .successHandler(loginSuccessHandler(usuarioService))
                    .failureHandler(loginFailureHandler(objectMapper))
            }
            .logout {
                // After logout the client gets 200 with no body instead of a redirect.
                it.logoutUrl(LOGOUT_URL)
                    .logoutSuccessHandler(HttpStatusReturningLogoutSuccessHandler())
            }
        return http.build()
    }

    /**
     * Registers the session service as listener of the Undertow sessions.
     */
    @Bean
    fun undertowSessionListener(sessionService: SessionService) = UndertowDeploymentInfoCustomizer { deploymentInfo ->
        deploymentInfo.addSessionListener(sessionService)
    }

    /**
     * Clears the failed attempts and audits the login; the web client's logins also date the first
     * login in this version.
     */
    private fun loginSuccessHandler(usuarioService: UsuarioService) = AuthenticationSuccessHandler { request, response, authentication ->
        val principal = authentication.principal as UserPrincipal
        // Runs after every successful form login. The principal here still has no access selected,
        // as PecUserDetailsService built it.
        usuarioService.resetPasswordsAttempts(principal.username, principal, "IP: " + IpUtils.resolveClientAddr(request))
        // Other API consumers leave the first-login date untouched.
        if (AuthenticationHelper.apiConsumerFrom(request) == ApiConsumer.ESUS_WEB_CLIENT) {
            usuarioService.updateDataPrimeiroLoginVersao(principal.username)
        }
        // Only the status is set, so no redirect is sent and the body stays empty.
        response.status = HttpServletResponse.SC_OK
    }

    /**
     * Answers 401 with the reason as an ErrorResponse. Failed attempts are counted by
     * AuthenticationFailureListener.
     */
    private fun loginFailureHandler(objectMapper: ObjectMapper) = AuthenticationFailureHandler { _, response, exception ->
        response.status = HttpServletResponse.SC_UNAUTHORIZED
        // Content type and encoding are set before the writer is taken, so the JSON goes out as
        // UTF-8.
        response.contentType = MediaType.APPLICATION_JSON_VALUE
        response.characterEncoding = Charsets.UTF_8.name()
        // An exception without a message falls back to a generic text.
        objectMapper.writeValue(response.writer, ErrorResponse(exception.message ?: "Falha na autenticação."))
    }

    /**
     * These paths are shared by the CSRF exclusions and the login and logout settings, so a change
     * here moves both.
     */
    companion object {
        const val LOGIN_URL = "/api/login"
        const val LOGOUT_URL = "/api/logout"
        const val GRAPHQL_URL = "/graphql"
    }
}
