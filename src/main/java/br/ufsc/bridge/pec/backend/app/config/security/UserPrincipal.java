/*
 * The principal is immutable: changing the selected access builds a new instance through
 * withAcesso, which keeps the user, the password, the session id and the gov.br token. toClient
 * turns the principal into the PrincipalDto that the web client receives. The principal and its
 * nested Usuario are Serializable so that the HTTP session holding them can be stored.
 */
package br.ufsc.bridge.pec.backend.app.config.security;

import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto;
import br.ufsc.bridge.pec.backend.module.usuario.model.PrincipalDto;

import java.io.Serializable;
import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * The logged-in user as Spring Security keeps it in the HTTP session. The login name is the
 * professional's CPF; the authorities are the URIs of the resources of the selected access, so a
 * user with no access selected has none.
 */
public class UserPrincipal implements UserDetails, Serializable {

    private static final long serialVersionUID = 1L;

    private final Usuario usuario;

    /**
     * The encoded password as loaded, which DaoAuthenticationProvider reads through getPassword
     * during login.
     */
    private final String senha;

    /**
     * Null while no access is selected, as right after login.
     */
    private final AcessoSessaoDto acesso;

    /**
     * Must not be null: getAuthorities returns it as is and toClient streams it.
     */
    private final List<GrantedAuthority> authorities;

    private final String uuidSessao;

    /**
     * Both this and accessTokenExpiresAt are null for a password login, since
     * PecUserDetailsService passes null for them.
     */
    private final String govBrAccessToken;

    private final Instant accessTokenExpiresAt;

    public UserPrincipal(Usuario usuario, String senha, AcessoSessaoDto acesso, List<GrantedAuthority> authorities,
            String uuidSessao, String govBrAccessToken, Instant accessTokenExpiresAt) {
        this.usuario = usuario;
        this.senha = senha;
        this.acesso = acesso;
        this.authorities = authorities;
        // A new UUID is drawn only when none is passed, as at login. withAcesso passes the current
        // id, so it stays the same across access changes.
        this.uuidSessao = uuidSessao != null ? uuidSessao : UUID.randomUUID().toString();
        this.govBrAccessToken = govBrAccessToken;
        this.accessTokenExpiresAt = accessTokenExpiresAt;
    }

    /**
     * The same user and session under another access (or none), with that access's authorities.
     */
    public UserPrincipal withAcesso(AcessoSessaoDto acesso, List<GrantedAuthority> authorities) {
        // The authorities list is stored as passed.
        return new UserPrincipal(this.usuario, this.senha, acesso, authorities, this.uuidSessao, this.govBrAccessToken,
                this.accessTokenExpiresAt);
    }

    public Usuario getUsuario() {
        return this.usuario;
    }

    public AcessoSessaoDto getAcesso() {
        return this.acesso;
    }

    /**
     * A trainee works under the lotação of the supervisor; every other access is its own lotação.
     */
    public Long getLotacaoSupervisoraOrLotacaoId() {
        // With no access selected the result is null, not an exception.
        if (this.acesso == null) {
            return null;
        }
        // For an access whose lotação supervisora is 12 and whose id is 30, the result is 12; with
        // no supervisor it is 30.
        return this.acesso.getLotacaoSupervisoraId() != null ? this.acesso.getLotacaoSupervisoraId() : this.acesso.getId();
    }

    /**
     * What the web client is told about the session.
     */
    public PrincipalDto toClient() {
        PrincipalDto dto = new PrincipalDto();
        dto.setUuidSessao(this.uuidSessao);
        dto.setUsuario(this.usuario);
        dto.setAcesso(this.acesso);
        // Only the authority strings reach the client, as its list of resources; Stream.toList
        // gives an unmodifiable list.
        dto.setRecursos(this.authorities.stream().map(GrantedAuthority::getAuthority).toList());
        dto.setGovBrAccessToken(this.govBrAccessToken);
        dto.setAccessTokenExpiresAt(this.accessTokenExpiresAt);
        return dto;
    }

    @Override
    public Collection<GrantedAuthority> getAuthorities() {
        return this.authorities;
    }

    @Override
    public String getPassword() {
        // Spring matches the submitted password against this value.
        return this.senha;
    }

    @Override
    public String getUsername() {
        // The CPF serves as the username, so a lookup by principal.username, such as
        // usuarioService's, receives the CPF.
        return this.usuario.getCpf();
    }

    /**
     * Blocking is checked when the user is loaded, with its own message, so these stay true.
     */
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The user behind the session: the account and its professional.
     */
    public static class Usuario implements Serializable {

        private static final long serialVersionUID = 1L;

        private final Long id;
        private final Long profissionalId;
        private final String nome;
        private final String cpf;
        private final String cns;
        /**
         * Past CNS numbers, with nulls already removed by PecUserDetailsService.
         */
        private final List<String> historicoCns;
        /**
         * Captured from the account at login, so the principal does not follow later changes to
         * the flag.
         */
        private final boolean forcarTrocaSenha;

        public Usuario(Long id, Long profissionalId, String nome, String cpf, String cns, List<String> historicoCns,
                boolean forcarTrocaSenha) {
            this.id = id;
            this.profissionalId = profissionalId;
            this.nome = nome;
            this.cpf = cpf;
            this.cns = cns;
            this.historicoCns = historicoCns;
            this.forcarTrocaSenha = forcarTrocaSenha;
        }

        public Long getId() {
            return this.id;
        }

        public Long getProfissionalId() {
            return this.profissionalId;
        }

        public String getNome() {
            return this.nome;
        }

        public String getCpf() {
            return this.cpf;
        }

        public String getCns() {
            return this.cns;
        }

        public List<String> getHistoricoCns() {
            return this.historicoCns;
        }

        public boolean isForcarTrocaSenha() {
            return this.forcarTrocaSenha;
        }
    }
}
