/*
 * Builds a separate Spring Security filter chain for the integration paths. It uses its own
 * ProviderManager around IntegracaoAuthenticationProvider, so only integration credentials can
 * sign in there.
 */
package br.ufsc.bridge.pec.backend.app.config.integracao.security

import br.ufsc.bridge.pec.backend.module.credencialintegracao.command.CredencialIntegracaoAuditor
import br.ufsc.bridge.pec.backend.module.credencialintegracao.command.CredencialIntegracaoByLoginQuery
import br.ufsc.bridge.pec.data.DAO
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.core.annotation.Order
import org.springframework.security.authentication.ProviderManager
import org.springframework.security.config.annotation.web.builders.HttpSecurity
import org.springframework.security.config.http.SessionCreationPolicy
import org.springframework.security.crypto.password.PasswordEncoder
import org.springframework.security.web.SecurityFilterChain

/**
 * The integration API (the paths under /api/integracao) is for other systems: each request signs in with the credential's login
 * and password (HTTP Basic), with no session and no CSRF token; a request without a valid credential is answered 401.
 */
@Configuration
class IntegracaoSecurityConfiguration {

    /**
     * Order 1 puts this chain ahead of the unordered one built in SecurityConfiguration. The first
     * chain whose matcher fits a request handles it, so integration paths never reach the
     * form-login chain.
     */
    @Bean
    @Order(1)
    fun integracaoSecurityFilterChain(
        http: HttpSecurity,
        credencialByLoginQuery: CredencialIntegracaoByLoginQuery,
        auditor: CredencialIntegracaoAuditor,
        passwordEncoder: PasswordEncoder,
        dao: DAO,
    ): SecurityFilterChain {
        // Built by hand rather than as a bean, so it lives only inside this chain's
        // ProviderManager.
        val provider = IntegracaoAuthenticationProvider(credencialByLoginQuery, auditor, passwordEncoder, dao)
        // The matcher limits this chain to the integration paths; every other request falls
        // through to the next chain.
        http.antMatcher("/api/integracao/**")
            .authenticationManager(ProviderManager(provider))
            .authorizeRequests { it.anyRequest().authenticated() }
            .httpBasic { }
            .csrf { it.disable() }
            .sessionManagement { it.sessionCreationPolicy(SessionCreationPolicy.STATELESS) }
        return http.build()
    }
}
