/*
 * Called by the integration chain's ProviderManager with the login and password of an HTTP Basic
 * request. It looks the credential up, checks that it is active and that the password matches,
 * then reads its municipalities and resources in two queries. It returns an authenticated token
 * that holds an IntegracaoUserPrincipal.
 */
package br.ufsc.bridge.pec.backend.app.config.integracao.security

import br.ufsc.bridge.pec.backend.module.credencialintegracao.command.CredencialIntegracaoAuditor
import br.ufsc.bridge.pec.backend.module.credencialintegracao.command.CredencialIntegracaoByLoginQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.credencialintegracao.q4.QLocalidadeCredencialIntegracao.localidadeCredencialIntegracao
import br.ufsc.bridge.pec.model.credencialintegracao.q4.QRecursoCredencialIntegracao.recursoCredencialIntegracao
import org.springframework.security.authentication.AuthenticationProvider
import org.springframework.security.authentication.BadCredentialsException
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.Authentication
import org.springframework.security.crypto.password.PasswordEncoder

/**
 * Signs an integration credential in by its login and password (the password is kept encoded): an active
 * credential becomes an IntegracaoUserPrincipal with its municipalities and resources. Each try is audited. Only the
 * integration API's filter chain uses it (IntegracaoSecurityConfiguration), so the users' login never reaches it.
 */
class IntegracaoAuthenticationProvider(
    private val credencialByLoginQuery: CredencialIntegracaoByLoginQuery,
    private val auditor: CredencialIntegracaoAuditor,
    private val passwordEncoder: PasswordEncoder,
    private val dao: DAO,
) : AuthenticationProvider {

    override fun authenticate(authentication: Authentication): Authentication {
        // A blank or missing login skips the lookup and is treated like an unknown one, so it is
        // still audited as a failure, with a null login.
        val login = authentication.name?.takeIf { it.isNotBlank() }
        val credencial = login?.let { credencialByLoginQuery.execute(it) }
        // An unknown credential, an inactive one (ativo false or null) and a wrong password all
        // take this one path with one message, so the reply does not say which check failed.
        if (credencial == null || credencial.ativo != true ||
            !passwordEncoder.matches(authentication.credentials?.toString().orEmpty(), credencial.senha)
        ) {
            auditor.auditLoginFailure(login)
            throw BadCredentialsException("Credencial inválida.")
        }
        // The localidade ids are collected into a set, so duplicate rows collapse.
        val municipiosIds = dao.queryFactory().select(localidadeCredencialIntegracao.localidade().id)
            .from(localidadeCredencialIntegracao)
            .where(localidadeCredencialIntegracao.credencialIntegracao().id.eq(credencial.id))
            .fetch().toSet()
        // Each stored recurso id goes through byId, which throws NoSuchElementException for an id
        // with no constant. That exception leaves this method before the success audit.
        val recursos = dao.queryFactory().select(recursoCredencialIntegracao.recurso)
            .from(recursoCredencialIntegracao)
            .where(recursoCredencialIntegracao.credencialIntegracao().id.eq(credencial.id))
            .fetch().map { IntegracaoResourcesEnum.byId(it) }.toSet()
        // Success is audited only after both reads have returned.
        auditor.auditorLoginSuccess(credencial)
        val principal = IntegracaoUserPrincipal(credencial.id, credencial.usuario, municipiosIds, recursos)
        // The token carries a null password, so the secret is not kept past sign-in. Its
        // authorities are empty, so access rests on the recursos set that IntegracaoAuthContext
        // checks.
        return UsernamePasswordAuthenticationToken(principal, null, principal.authorities)
    }

    /**
     * HTTP Basic produces a UsernamePasswordAuthenticationToken, which is the only type this
     * provider accepts.
     */
    override fun supports(authentication: Class<*>): Boolean =
        UsernamePasswordAuthenticationToken::class.java.isAssignableFrom(authentication)
}
