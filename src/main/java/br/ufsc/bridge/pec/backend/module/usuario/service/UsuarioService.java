/*
 * Manages user accounts for a Spring application: creating users, setting and resetting passwords,
 * tracking login attempts and blocking, and recording flags such as accepted terms of use, seen
 * release notes and satisfaction-survey answers. Almost every write is delegated to an injected
 * command or query object, while the admin check and the recovery-email timestamp are built
 * directly as QueryDSL queries through the DAO. State-changing methods run inside Spring
 * transactions, so the audit entry and the updates made by the collaborators in one call share a
 * single transaction. Two methods, deveTrocarSenha and mostrarPesquisaSatisfacaoUsuario, only read
 * fields of a Usuario the caller already holds and compare them against today's date.
 */
package br.ufsc.bridge.pec.backend.module.usuario.service;

import br.ufsc.bridge.pec.backend.app.auth.RefreshTokenService;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalCpfByUsuarioIdQuery;
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalUsuarioByCpfQuery;
import br.ufsc.bridge.pec.backend.module.usuario.command.TokenRedefinicaoSenhaDelete;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioAceitarTermosUso;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioAuditor;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioBloqueadoUpdate;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioByIdQuery;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioByLoginQuery;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioCreateCommand;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioDataPrimeiroLoginVersaoQuery;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioInvalidPasswordUpdate;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioNotificaNovidadesVersaoUpdate;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioPesquisaSatisfacaoRespondidaUpdate;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioResetLoginAttemptQuery;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioSenhaUpdate;
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioVisualizarNovidadesUpdate;
import br.ufsc.bridge.pec.backend.module.usuario.model.RespostaPesquisaSatisfacaoEnum;
import br.ufsc.bridge.pec.backend.module.usuario.repository.TentativasRecuperarSenhaRepository;
import br.ufsc.bridge.pec.backend.module.usuario.util.UsuarioUtils;
import br.ufsc.bridge.pec.backend.security.password.PasswordStorage;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel;
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;
import br.ufsc.bridge.pec.model.usuario.Usuario;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import com.querydsl.jpa.impl.JPAQuery;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * Serviço responsável por gerenciar os usuários no sistema.
 * </p>
 *
 */
@Component
public class UsuarioService {

    /**
     * Appended to the CPF before hashing in resolveDefaultPassword, so the default password is the
     * CPF followed by this text.
     */
    private static final String SUFIX = "esus";

    private final DAO dao;
    private final UsuarioCreateCommand createCommand;
    private final UsuarioSenhaUpdate senhaUpdate;
    private final UsuarioBloqueadoUpdate bloqueadoUpdate;
    private final UsuarioResetLoginAttemptQuery resetLoginAttemptQuery;
    private final UsuarioDataPrimeiroLoginVersaoQuery dataPrimeiroLoginVersaoQuery;
    private final UsuarioInvalidPasswordUpdate invalidPasswordUpdate;
    private final UsuarioAceitarTermosUso usuarioAceitarTermosUso;
    private final UsuarioVisualizarNovidadesUpdate usuarioVisualizarNovidades;
    private final UsuarioPesquisaSatisfacaoRespondidaUpdate usuarioPesquisaSatisfacaoRespondidaUpdate;
    private final Configuracao configuracao;
    private final UsuarioAuditor auditor;
    private final RefreshTokenService refreshTokenService;
    private final UsuarioNotificaNovidadesVersaoUpdate usuarioNotificaNovidadesVersaoUpdate;
    private final TokenRedefinicaoSenhaDelete tokenRedefinicaoSenhaDelete;
    private final ProfissionalCpfByUsuarioIdQuery profissionalCpfByUsuarioIdQuery;
    private final TentativasRecuperarSenhaRepository tentativasRecuperarSenhaRepository;
    private final UsuarioByIdQuery usuarioByIdQuery;
    private final UsuarioByLoginQuery usuarioByLoginQuery;
    private final ProfissionalUsuarioByCpfQuery profissionalUsuarioByCpfQuery;

    /**
     * Static, so callers can compute the default password hash without a service instance; the
     * result is whatever PasswordStorage.createHash produces for the CPF plus the suffix, and its
     * checked exception propagates to the caller.
     */
    public static String resolveDefaultPassword(final String cpf) throws PasswordStorage.PasswordStorageException {
        return PasswordStorage.createHash(cpf + SUFIX);
    }

    @Transactional
    public Usuario create(final String cpf) {
        // Passes null as the second argument, so the create command receives only the CPF.
        return createCommand.create(cpf, null);
    }

    /**
     * Método utilizado para limpar tokens de refresh, resetar número de tentativas de acesso e definir uma nova senha para o usuário,
     * marcando que ele deverá trocá-la no próximo acesso.
     * 
     * @param usuarioId          - id do usuário
     * @param novaSenha          - nova senha
     * @param userPrincipal      - informações do usuário logado
     * @throws PasswordStorage.CannotPerformOperationException
     */
    @Transactional
    public void definirSenhaProvisoria(final Long usuarioId, final String novaSenha, final UserPrincipal userPrincipal)
            throws PasswordStorage.CannotPerformOperationException {
        // The audit entry is written first, before any password field changes, inside the same
        // transaction.
        this.auditor.auditAlterarSenha(userPrincipal);
        this.senhaUpdate.setPassword(usuarioId, PasswordStorage.createHash(novaSenha));
        // Sets the flag that deveTrocarSenha reads through isForcarTrocaSenha, so the next check
        // returns true without looking at dates.
        this.senhaUpdate.setStatusTrocarSenha(usuarioId, true);
        this.senhaUpdate.resetNumTentativasAcesso(usuarioId);
        this.senhaUpdate.resetDataUltimaAtualizacaoSenha(usuarioId);
        this.bloqueadoUpdate.setBloqueado(usuarioId, false);
        // Refresh tokens are keyed by the professional's CPF, not by user id, so the CPF is looked
        // up before the tokens can be removed.
        final var cpf = this.profissionalCpfByUsuarioIdQuery.execute(usuarioId);
        this.refreshTokenService.removeTokensByPrincipal(cpf);
        // Also deletes any pending password-reset token for the user.
        this.tokenRedefinicaoSenhaDelete.execute(usuarioId);
    }

    @Transactional
    public Usuario redefinirSenha(Long usuarioId, String novaSenha, UserPrincipal principal)
            throws PasswordStorage.CannotPerformOperationException {
        // Unlike definirSenhaProvisoria, this path leaves the force-change flag and the
        // last-update date untouched, so the new password is not marked provisional.
        auditor.auditAlterarSenha(principal);
        String usuario = this.profissionalCpfByUsuarioIdQuery.execute(usuarioId);
        this.refreshTokenService.removeTokensByPrincipal(usuario);
        this.tokenRedefinicaoSenhaDelete.execute(usuarioId);
        this.senhaUpdate.resetNumTentativasAcesso(usuarioId);
        this.bloqueadoUpdate.setBloqueado(usuarioId, false);
        // A null new password is stored as null rather than hashed.
        final String password = novaSenha != null ? PasswordStorage.createHash(novaSenha) : null;
        this.senhaUpdate.setPassword(usuarioId, password);
        // Re-reads the user after the updates so the caller gets the current state.
        return this.usuarioByIdQuery.execute(usuarioId);
    }

    @Transactional
    public Usuario aceitarTermosUso(Long id) {
        // Audits before delegating; the returned user comes from the accept-terms command.
        auditor.auditAceitarTermoUso();
        return usuarioAceitarTermosUso.execute(id);
    }

    /**
     * Returns the id of the user linked to the professional with this CPF, or null when the query
     * finds none; unlike getProfissionalUsuarioByCpf it does not check the CPF for null first.
     */
    public Long getUsuarioIdByCpf(String cpf) {
        var usuario = profissionalUsuarioByCpfQuery.execute(cpf);
        if (usuario != null) {
            return usuario.getId();
        }
        return null;
    }

    public Usuario getUsuarioById(Long id) {
        // Each of these three getters returns null for a null key without running the query.
        return id != null ? usuarioByIdQuery.execute(id) : null;
    }

    public Usuario getUsuarioByLogin(String login) {
        return login != null ? usuarioByLoginQuery.execute(login) : null;
    }

    public Usuario getProfissionalUsuarioByCpf(String cpf) {
        return cpf != null ? profissionalUsuarioByCpfQuery.execute(cpf) : null;
    }

    public Boolean isUsuarioAdmin(String cpf) {
        // Joins the professional to its role records by owner id and keeps only active
        // ADMINISTRADOR_GERAL roles for the given CPF.
        final JPAQuery<Long> query = dao.queryFactory() //
                .select(QAtorPapel.atorPapel.id) //
                .from(QProfissional.profissional) //
                .join(QAtorPapel.atorPapel) //
                .on(QProfissional.profissional.id.eq(QAtorPapel.atorPapel.owner().id)) //
                .where(QAtorPapel.atorPapel.tipo.eq(TipoAtorPapel.ADMINISTRADOR_GERAL)) //
                .where(QProfissional.profissional.cpf.eq(cpf)) //
                .where(QAtorPapel.atorPapel.ativo.eq(true));
        // Counts the matching role rows, so the result is true if at least one active
        // general-admin role exists and is never null.
        return query.fetchCount() > 0;
    }

    @Transactional
    public void resetPasswordsAttempts(final String username, final UserPrincipal principal, final String detalhesAuditoria) {
        // Called on a successful login: records the success with the given audit details, then
        // clears the failed-attempt counter for that username.
        this.auditor.auditLoginSuccess(principal, detalhesAuditoria);
        this.resetLoginAttemptQuery.execute(username);
    }

    @Transactional
    public Usuario updateDataPrimeiroLoginVersao(final String username) {
        // Delegates the first-login-of-version update by username and returns the user the query
        // gives back.
        return dataPrimeiroLoginVersaoQuery.execute(username);
    }

    @Transactional
    public void updateTentativaLogin(final String username) {
        // Called on a failed login: the failure is audited by username before the invalid-password
        // update runs.
        this.auditor.auditLoginFailure(username);
        this.invalidPasswordUpdate.execute(username);
    }

    /**
     * Returns true when the user is forced to change password or the configured number of months
     * since the last password update has fully elapsed; with no last-update date and no forced
     * flag it returns false.
     */
    public boolean deveTrocarSenha(final Usuario usuario) {
        /*
         * Verifica a data de controle de atualização de senha
         */
        boolean senhaExpirou = usuario.isForcarTrocaSenha();
        final LocalDate dataUltimaAtualizacaoSenha = DateUtils.asLocalDate(usuario.getDataUltimaAtualizacaoSenha());
        // The configuration is read only when a date exists and the user is not already forced to
        // change.
        if (dataUltimaAtualizacaoSenha != null && (!senhaExpirou)) {
            final Integer periodoEmMesesParaReiniciarSenha = this.configuracao
                    .get(Configuracao.senhaPeriodoEmMesesParaRedefinir);
            final LocalDate dataSenhaExpirou = dataUltimaAtualizacaoSenha
                    .plusMonths(periodoEmMesesParaReiniciarSenha);
            // Strictly before today: if the period is 3 months and the password was last updated
            // on day 10, expiry is day 10 three months later, and the method returns true only
            // from day 11 onward; plusMonths clamps a day past the target month's end to its last
            // day.
            senhaExpirou = dataSenhaExpirou.isBefore(LocalDate.now());
        }
        return senhaExpirou;
    }

    /**
     * Indica se a pesquisa de satisfação deve ser exibida ao usuário:
     * - entre o 2º e o 15º dia após o primeiro login da versão, se ainda não foi respondida ou fechada;
     * - a partir do 15º dia, se não foi respondida ou fechada, ou se isso ocorreu antes desse prazo.
     */
    public boolean mostrarPesquisaSatisfacaoUsuario(final Usuario usuario) {
        // With no first-login date for the current version the survey is never shown.
        if (usuario.getDataPrimeiroLoginDaVersao() == null) {
            return false;
        }

        // Truncating an Instant to days cuts at midnight UTC, so the day boundaries below are UTC
        // days.
        final var diaPrimeiroLogin = usuario.getDataPrimeiroLoginDaVersao().truncatedTo(ChronoUnit.DAYS);

        final var hoje = Instant.now().truncatedTo(ChronoUnit.DAYS);

        final var periodo2Dias = diaPrimeiroLogin.plus(2, ChronoUnit.DAYS);
        final var periodo15Dias = diaPrimeiroLogin.plus(15, ChronoUnit.DAYS);

        // Counts as answered or closed only when both the answer and its timestamp are set.
        final boolean isPesquisaRespondidaOuFechada = usuario.getPesquisaSatisfacaoRespondida() != null
                && usuario.getDataPesquisaSatisfacaoRespondida() != null;

        final boolean passou15Dias = !hoje.isBefore(periodo15Dias);
        final boolean passou2Dias = !hoje.isBefore(periodo2Dias);
        // With first login on day D, days D and D+1 return false, days D+2 through D+14 show the
        // survey only if it is unanswered, and from D+15 onward the later branch applies.
        if (passou2Dias && !passou15Dias) {
            // se não foi respondida ou fechada pode abrir.
            return !isPesquisaRespondidaOuFechada;

        } else if (passou15Dias) {
            // Mostra novamente se não foi respondida ou fechada, ou se isso ocorreu antes do 15º dia
            return !isPesquisaRespondidaOuFechada
                    || usuario.getDataPesquisaSatisfacaoRespondida().isBefore(periodo15Dias);
        }
        return false;
    }

    @Transactional
    public void updateDataEnvioEmailRecuperarSenha(Long idUsuario, Instant data) {
        // A bulk JPQL update: it writes straight to the database, so a Usuario entity already
        // loaded in the persistence context keeps its old value, and an unknown id updates no row
        // without raising an error.
        dao.queryFactory() //
                .update(QUsuario.usuario) //
                .set(QUsuario.usuario.dataEnvioEmailRecuperarSenha, data)
                .where(QUsuario.usuario.id.eq(idUsuario))
                .execute();
    }

    @Transactional
    public void setVisualizouNovidades(Long usuarioId) {
        // Delegates the seen-release-notes update for this user id.
        usuarioVisualizarNovidades.execute(usuarioId);
    }

    @Transactional
    public Usuario updateUsuarioSatisfacaoRespondida(Long usuarioId, RespostaPesquisaSatisfacaoEnum tipoResposta) {
        // Stores the survey answer through the update command and returns the user it yields,
        // which feeds the answered check in mostrarPesquisaSatisfacaoUsuario.
        return usuarioPesquisaSatisfacaoRespondidaUpdate.execute(usuarioId, tipoResposta);
    }

    public String criarHash(String cpf) {
        // Returns Sha256.createHash's result for the CPF unchanged.
        return Sha256.createHash(cpf);
    }

    @Transactional
    public void bloquearUsuario(String username) {
        // Uses the username overload of setBloqueado, whereas the password methods unblock by user
        // id.
        this.bloqueadoUpdate.setBloqueado(username, true);
    }

    @Transactional
    public Usuario setExibirNotificacaoNovidades(Long usuarioId, Boolean notificacao) {
        // Sets whether release-note notifications are shown for the user and returns the user from
        // the update command.
        return usuarioNotificaNovidadesVersaoUpdate.execute(usuarioId, notificacao);
    }

    public Boolean recuperarSenhaBloqueado(String ip) {
        // The block is checked per client IP address, not per user.
        return tentativasRecuperarSenhaRepository.isPasswordRecoveryBlocked(ip);
    }

    /**
     * Resolves the user either by login or by the CPF of the logged-in principal, then asks
     * UsuarioUtils for the deadline to change the password.
     */
    public Instant dataLimiteAlterarSenha(String login, UserPrincipal userPrincipal) {
        Usuario usuario;
        // A non-null login takes precedence over the principal, and with neither present the
        // method returns null without any lookup.
        if (login != null) {
            usuario = this.getUsuarioByLogin(login);
        } else if (userPrincipal != null) {
            usuario = this.getProfissionalUsuarioByCpf(userPrincipal.getUsuario().getCpf());
        } else {
            return null;
        }
        // The user found may be null when no account matches, and it is passed on as is.
        return UsuarioUtils.getDataLimiteAlterarSenha(usuario);
    }

    public UsuarioService(final DAO dao, final UsuarioCreateCommand createCommand, final UsuarioSenhaUpdate senhaUpdate,
            final UsuarioBloqueadoUpdate bloqueadoUpdate, final UsuarioResetLoginAttemptQuery resetLoginAttemptQuery,
            final UsuarioDataPrimeiroLoginVersaoQuery dataPrimeiroLoginVersaoQuery,
            final UsuarioInvalidPasswordUpdate invalidPasswordUpdate, final UsuarioAceitarTermosUso usuarioAceitarTermosUso,
            final UsuarioVisualizarNovidadesUpdate usuarioVisualizarNovidades,
            final UsuarioPesquisaSatisfacaoRespondidaUpdate usuarioPesquisaSatisfacaoRespondidaUpdate,
            final Configuracao configuracao, final UsuarioAuditor auditor, final RefreshTokenService refreshTokenService,
            final UsuarioNotificaNovidadesVersaoUpdate usuarioNotificaNovidadesVersaoUpdate,
            final TokenRedefinicaoSenhaDelete tokenRedefinicaoSenhaDelete,
            final ProfissionalCpfByUsuarioIdQuery profissionalCpfByUsuarioIdQuery,
            final TentativasRecuperarSenhaRepository tentativasRecuperarSenhaRepository,
            final UsuarioByIdQuery usuarioByIdQuery, final UsuarioByLoginQuery usuarioByLoginQuery,
            final ProfissionalUsuarioByCpfQuery profissionalUsuarioByCpfQuery) {
        // Constructor injection: each of the twenty collaborators is assigned once to a final
        // field, and the service keeps no other state.
        this.dao = dao;
        this.createCommand = createCommand;
        this.senhaUpdate = senhaUpdate;
        this.bloqueadoUpdate = bloqueadoUpdate;
        this.resetLoginAttemptQuery = resetLoginAttemptQuery;
        this.dataPrimeiroLoginVersaoQuery = dataPrimeiroLoginVersaoQuery;
        this.invalidPasswordUpdate = invalidPasswordUpdate;
        this.usuarioAceitarTermosUso = usuarioAceitarTermosUso;
        this.usuarioVisualizarNovidades = usuarioVisualizarNovidades;
        this.usuarioPesquisaSatisfacaoRespondidaUpdate = usuarioPesquisaSatisfacaoRespondidaUpdate;
        this.configuracao = configuracao;
        this.auditor = auditor;
        this.refreshTokenService = refreshTokenService;
        this.usuarioNotificaNovidadesVersaoUpdate = usuarioNotificaNovidadesVersaoUpdate;
        this.tokenRedefinicaoSenhaDelete = tokenRedefinicaoSenhaDelete;
        this.profissionalCpfByUsuarioIdQuery = profissionalCpfByUsuarioIdQuery;
        this.tentativasRecuperarSenhaRepository = tentativasRecuperarSenhaRepository;
        this.usuarioByIdQuery = usuarioByIdQuery;
        this.usuarioByLoginQuery = usuarioByLoginQuery;
        this.profissionalUsuarioByCpfQuery = profissionalUsuarioByCpfQuery;
    }
}
