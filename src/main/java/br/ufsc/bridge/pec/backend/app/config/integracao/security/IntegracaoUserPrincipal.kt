/*
 * Holds what IntegracaoAuthenticationProvider read for a credential, for IntegracaoAuthContext to
 * check its resources.
 */
package br.ufsc.bridge.pec.backend.app.config.integracao.security

import org.springframework.security.core.GrantedAuthority
import org.springframework.security.core.userdetails.UserDetails

/**
 * The integration credential that signed in: its id, the municipalities it may act for (none: all) and the
 * resources it was granted.
 */
class IntegracaoUserPrincipal(
    val id: Long,
    private val login: String,
    val municipiosIds: Set<Long>,
    val recursos: Set<IntegracaoResourcesEnum>,
) : UserDetails {
    /**
     * There are no authorities: Spring sees only an authenticated request, and resource checks go
     * through recursos.
     */
    override fun getAuthorities(): Collection<GrantedAuthority> = emptyList()
    /**
     * No password is kept after sign-in.
     */
    override fun getPassword(): String? = null
    override fun getUsername(): String = login
    /**
     * The account flags are all true because the provider checks that the credential is active
     * before this object is built.
     */
    override fun isAccountNonExpired() = true
    override fun isAccountNonLocked() = true
    override fun isCredentialsNonExpired() = true
    override fun isEnabled() = true
}
