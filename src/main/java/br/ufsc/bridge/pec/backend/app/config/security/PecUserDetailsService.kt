/*
 * Called during form login by the DaoAuthenticationProvider set up in SecurityConfiguration, which
 * then matches the submitted password against the encoded senha returned here. The professional's
 * CNS history is loaded along with the user. Every refusal is thrown as an exception, so Spring
 * ends the login before any password work.
 */
package br.ufsc.bridge.pec.backend.app.config.security

import br.ufsc.bridge.pec.backend.module.acesso.command.AcessosByProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalByLoginQuery
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalHistoricoCnsByProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.usuario.exception.UsuarioBloqueadoException
import br.ufsc.bridge.pec.backend.module.usuario.exception.UsuarioSemAcessosException
import org.springframework.security.core.userdetails.UserDetails
import org.springframework.security.core.userdetails.UserDetailsService
import org.springframework.security.core.userdetails.UsernameNotFoundException
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Loads the user who logs in by login name (the professional's CPF). A blocked user, or one with no
 * active access, is refused here, before the password is checked. The principal starts with no
 * access selected.
 */
@Service
class PecUserDetailsService(
    private val profissionalByLoginQuery: ProfissionalByLoginQuery,
    private val profissionalHistoricoCnsByProfissionalIdQuery: ProfissionalHistoricoCnsByProfissionalIdQuery,
    private val acessosByProfissionalIdQuery: AcessosByProfissionalIdQuery,
) : UserDetailsService {

    /**
     * One read-only transaction covers all three queries and building the principal.
     */
    @Transactional(readOnly = true)
    override fun loadUserByUsername(username: String): UserDetails {
        // UsernameNotFoundException lets Spring's DAO provider treat an unknown login as bad
        // credentials.
        val profissional = profissionalByLoginQuery.execute(username)
            .orElseThrow { UsernameNotFoundException("Usuário não encontrado.") }
        val usuario = profissional.usuario

        // A null bloqueado counts as not blocked.
        if (usuario.bloqueado == true) {
            throw UsuarioBloqueadoException()
        }
        // A null ativo counts as inactive, and an empty access list is refused too.
        if (acessosByProfissionalIdQuery.execute(profissional.id).none { it.ativo == true }) {
            throw UsuarioSemAcessosException()
        }

        // The encoded password is kept for the provider to match. Access, authorities, the session
        // id and the gov.br token start empty, and the null session id makes the constructor draw
        // a new random one.
        return UserPrincipal(
            UserPrincipal.Usuario(
                usuario.id,
                profissional.id,
                profissional.nomeCivil,
                profissional.cpf,
                profissional.cns,
                profissionalHistoricoCnsByProfissionalIdQuery.execute(profissional.id).filterNotNull(),
                usuario.isForcarTrocaSenha,
            ),
            usuario.senha,
            null,
            emptyList(),
            null,
            null,
            null,
        )
    }
}
