/*
 * Serves as the service layer for access records (AtorPapel), mostly handing each call to a
 * dedicated query or command object and returning its result unchanged. Some operations add side
 * effects: toggling activation can cascade to dependent records and then publishes events and
 * writes an audit entry, and saving a state or municipal manager access records an audit entry
 * listing the profile names. Two lookups check requested resource URIs against the `Resources`
 * registry, which is rebuilt into a URI map on every call. A few small reads go straight to the
 * DAO query factory. Methods marked `@Transactional` run their steps in one transaction.
 */
package br.ufsc.bridge.pec.backend.module.acesso.service;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.recursos.Resource;
import br.ufsc.bridge.pec.backend.common.recursos.ResourceFilterVisitor;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.acesso.access.ResourceAuthorityAccessChecker;
import br.ufsc.bridge.pec.backend.module.acesso.auditor.AcessoAuditor;
import br.ufsc.bridge.pec.backend.module.acesso.command.AcessoAlternarAtivacaoUpdate;
import br.ufsc.bridge.pec.backend.module.acesso.command.AcessoAtivoByAtorPapelIdQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.AcessoByIdQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.AcessoExcluirByIdQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.AcessoIdsByProfissionalQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.AcessosByProfissionalIdQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.AcessosByProfissionalQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.GestorEstadualExistsQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.GestorMunicipalExistsQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.LotacoesAndEstagiosQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.OutroAcessoInputSave;
import br.ufsc.bridge.pec.backend.module.acesso.command.RecursosByAcessoQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.RecursosByAtorPapelIdQuery;
import br.ufsc.bridge.pec.backend.module.acesso.command.RemoveAllAcessosByProfissional;
import br.ufsc.bridge.pec.backend.module.acesso.command.UpdateAcessoModuloInicial;
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto;
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessosConnectionInput;
import br.ufsc.bridge.pec.backend.module.acesso.model.AtorPapel2AcessoSessaoDtoConverter;
import br.ufsc.bridge.pec.backend.module.acesso.model.GestorEstadualInput;
import br.ufsc.bridge.pec.backend.module.acesso.model.GestorMunicipalInput;
import br.ufsc.bridge.pec.backend.module.acesso.model.LotacoesAndEstagiosInput;
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.AgendaFixadaAtorPapelByAtorPapelIdDelete;
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.AgendaFixadaAtorPapelExistsByAtorPapelIdQuery;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher.AgendaPublisher;
import br.ufsc.bridge.pec.backend.module.lotacao.command.AlterarAtivacaoEstagiosSupervisionadosUpdate;
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEvent;
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEventType;
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;
import br.ufsc.bridge.pec.model.configuracao.TipoInstalacao;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.papel.GestorEstadual;
import br.ufsc.bridge.pec.model.papel.GestorMunicipal;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil;
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class AcessoService {

	private final AcessosByProfissionalQuery acessosByProfissionalQuery;
	private final AcessosByProfissionalIdQuery acessosByProfissionalIdQuery;
	private final RecursosByAcessoQuery recursosByAcessoQuery;
	private final OutroAcessoInputSave outroAcessoInputSave;
	private final AcessoAtivoByAtorPapelIdQuery acessoAtivoByAtorPapelIdQuery;
	private final RemoveAllAcessosByProfissional removeAllAcessosByProfissional;
	private final AtorPapel2AcessoSessaoDtoConverter atorPapel2AcessoSessaoDtoConverter;
	private final UpdateAcessoModuloInicial updateAcessoModuloInicial;
	/**
	 * Read only to tell whether the installation type is PRONTUARIO, which changes how resources
	 * are filtered.
	 */
	private final Configuracao configuracao;
	/**
	 * Decides, per resource and principal, which authorities `getValidatedAuthority` keeps.
	 */
	private final ResourceAuthorityAccessChecker resourceAuthorityAccessChecker;
	private final GestorMunicipalExistsQuery gestorMunicipalExistsQuery;
	private final GestorEstadualExistsQuery gestorEstadualExistsQuery;
	private final AuditoriaService auditoriaService;
	private final AcessoAuditor acessoAuditor;
	private final AcessoExcluirByIdQuery excluirByIdQuery;
	/**
	 * Its result is used as the access's new active state after the toggle.
	 */
	private final AcessoAlternarAtivacaoUpdate alternarAtivacao;
	/**
	 * Used for the Querydsl queries written inline in this class, including the profile-name
	 * lookup behind auditing.
	 */
	private final DAO dao;
	private final AcessoByIdQuery acessoByIdQuery;
	private final LotacoesAndEstagiosQuery lotacoesAndEstagiosQuery;
	private final AlterarAtivacaoEstagiosSupervisionadosUpdate alterarAtivacaoEstagiosSupervisionadosUpdate;
	/**
	 * Carries `AgendaOnlineEvent` notifications about changed lotações to Spring event listeners.
	 */
	private final ApplicationEventPublisher applicationEventPublisher;
	private final AgendaPublisher agendaPublisher;
	private final AcessoIdsByProfissionalQuery acessoIdsByProfissionalQuery;
	private final RecursosByAtorPapelIdQuery recursosByAtorPapelIdQuery;
	private final AgendaFixadaAtorPapelByAtorPapelIdDelete agendaFixadaAtorPapelByAtorpapelIdDelete;
	private final AgendaFixadaAtorPapelExistsByAtorPapelIdQuery agendaFixadaAtorPapelExistsByAtorPapelIdQuery;

	/**
	 * Returns whatever the query yields, with no null check, unlike `getAcessoDtoByAtorPapel`.
	 */
	public AtorPapel acessoById(final Long acessoId) {
		return this.acessoByIdQuery.execute(acessoId);
	}

	/**
	 * Worked case: an active access is toggled, the command reports false, so its supervised
	 * internships are deactivated and its fixed agenda links deleted before anything is published.
	 * For an inactive access the command reports true and only the notifications and audit run.
	 * Both the event and the agenda publish happen in either direction, and the audit receives the
	 * final state.
	 */
	@Transactional
	public Boolean alternarAtivacaoAcesso(final Long idAcesso, final UserPrincipal userPrincipal) {
		final boolean ativo = this.alternarAtivacao.execute(idAcesso);
		if (!ativo) {
			// Runs only on deactivation; reactivating an access does not turn its supervised
			// internships back on here.
			this.alterarAtivacaoEstagiosSupervisionadosUpdate.execute(idAcesso, false);
			this.agendaFixadaAtorPapelByAtorpapelIdDelete.execute(idAcesso);
		}
		// The id goes in as a one-element list, since the event takes a list of lotação ids.
		this.applicationEventPublisher.publishEvent(new AgendaOnlineEvent(AgendaOnlineEventType.LOTACOES, Collections.singletonList(idAcesso)));
		this.agendaPublisher.publish(idAcesso);
		this.acessoAuditor.auditAlterarAtivacao(ativo, idAcesso, userPrincipal);
		return ativo;
	}

	@Transactional
	public Long excluirById(final Long idAcesso) {
		return this.excluirByIdQuery.execute(idAcesso);
	}

	/**
	 * Turns a missing or inactive access into an HTTP bad-request error, so the converter never
	 * receives null.
	 */
	@Transactional
	public AcessoSessaoDto getAcessoDtoByAtorPapel(final Long acessoId) {
		final AtorPapel acesso = this.getAcessoAtivoByAtorPapel(acessoId);
		if (acesso == null) {
			throw new HttpBadRequest("Acesso não encontrado.");
		}
		return this.atorPapel2AcessoSessaoDtoConverter.execute(acesso);
	}

	public AtorPapel getAcessoAtivoByAtorPapel(final Long acesso) {
		return this.acessoAtivoByAtorPapelIdQuery.execute(acesso);
	}

	public List<AtorPapel> getLotacoesAndEstagios(final LotacoesAndEstagiosInput input) {
		return this.lotacoesAndEstagiosQuery.execute(input);
	}

	public Map<Long, List<AtorPapel>> getAcessosByProfissional(final Set<Long> keys, final AcessosConnectionInput input) {
		return this.acessosByProfissionalQuery.execute(keys, input);
	}

	public List<AtorPapel> getAcessosByProfissionalId(final Long id) {
		return this.acessosByProfissionalIdQuery.execute(id);
	}

	/**
	 * Builds a URI-to-resource map from the registry, then walks each entry the query returns,
	 * pairing its key with the installation flag in a fresh `ResourceFilterVisitor`. For example,
	 * an entry with URIs [a, x] where only a is registered visits only a, and x is dropped
	 * silently. Results from all entries are concatenated without removing duplicates.
	 */
	public List<String> getValidRecursosByAcesso(final Long id) {
		final Map<String, Resource> recursoByUri = new HashMap<>();
		Resources.accept(resource -> recursoByUri.put(resource.uri(), resource));
		// Computed once, outside the stream, so every entry is filtered under the same
		// installation type.
		final boolean prontuario = TipoInstalacao.PRONTUARIO.equals(this.configuracao.get(Configuracao.tipoInstalacao));
		return this.recursosByAcessoQuery.execute(id).entrySet().stream()
			.flatMap(tipoAtorPapelListEntry -> {
				final ResourceFilterVisitor visitor = new ResourceFilterVisitor(prontuario, tipoAtorPapelListEntry.getKey());
				tipoAtorPapelListEntry.getValue()
					.stream()
					.filter(recursoByUri::containsKey)
					.forEach(uri -> visitor.visit(recursoByUri.get(uri)));
				return visitor.getResources().stream();
			})
			.toList();
	}

	/**
	 * Looks up each granted authority string as a registry URI, keeps the resources the access
	 * checker allows for this principal, and rebuilds authorities from their URIs, preserving the
	 * input order.
	 */
	public List<SimpleGrantedAuthority> getValidatedAuthority(final UserPrincipal userPrincipal, final List<SimpleGrantedAuthority> resources) {
		final Map<String, Resource> recursoByUri = new HashMap<>();
		Resources.accept(resource -> recursoByUri.put(resource.uri(), resource));
		return resources.stream()
			.map(key -> recursoByUri.get(key.getAuthority()))
			.filter(resource -> this.resourceAuthorityAccessChecker.hasAccess(resource, userPrincipal))
			.map(resourceToAuthority -> new SimpleGrantedAuthority(resourceToAuthority.uri()))
			.toList();
	}

	/**
	 * The local line holds the state's abbreviation, and the CPF comes from the saved record's
	 * owner, so the audit reflects what was actually persisted in this transaction.
	 */
	@Transactional
	public AtorPapel save(final GestorEstadualInput input) {
		final GestorEstadual atorPapel = this.outroAcessoInputSave.execute(input);
		final String local = "UF: " + atorPapel.getUf().getSigla() + System.lineSeparator();
		this.audit(input.getPerfis(), TipoAtorPapel.GESTOR_ESTADUAL, input.getProfissional(), local, atorPapel.getOwner().getCpf());
		return atorPapel;
	}

	@Transactional
	public AtorPapel save(final GestorMunicipalInput input) {
		final GestorMunicipal atorPapel = this.outroAcessoInputSave.execute(input);
		// Identifies the municipality by its IBGE code rather than by its name.
		final String local = "Município: " + atorPapel.getLocalidade().getIbge() + System.lineSeparator();
		this.audit(input.getPerfis(), TipoAtorPapel.GESTOR_MUNICIPAL, input.getProfissional(), local, atorPapel.getOwner().getCpf());
		return atorPapel;
	}

	@Transactional
	public void removeAllByProfissional(final Long profissionalId) {
		this.removeAllAcessosByProfissional.execute(profissionalId);
	}

	@Transactional
	public AtorPapel updateModuloInicial(final Long acessoId, final String moduloInicial) {
		return this.updateAcessoModuloInicial.execute(acessoId, moduloInicial);
	}

	public boolean existsGestorMunicipal(final Long id, final Long profissionalId, final Long municipioId) {
		return this.gestorMunicipalExistsQuery.execute(id, profissionalId, municipioId);
	}

	public boolean existsGestorEstadual(final Long id, final Long profissionalId, final Long ufId) {
		return this.gestorEstadualExistsQuery.execute(id, profissionalId, ufId);
	}

	/**
	 * Joins access-profile links to profiles and returns the profile names for this access; no
	 * active filter is applied, and an access with no profiles gives an empty list.
	 */
	public List<String> getPerfisAcesso(final Long acessoId) {
		return this.dao.queryFactory()
			.query()
			.select(QPerfil.perfil.nome)
			.from(QAtorPapelPerfil.atorPapelPerfil)
			.join(QAtorPapelPerfil.atorPapelPerfil.perfil(), QPerfil.perfil)
			.where(QAtorPapelPerfil.atorPapelPerfil.atorPapel().id.eq(acessoId))
			.fetch();
	}

	/**
	 * Applies the active condition alongside the id, so an inactive or unknown access yields null
	 * from `fetchOne`.
	 */
	public String getModuloInicial(final Long acessoId) {
		return this.dao.queryFactory()
			.query()
			.select(QAtorPapel.atorPapel.moduloInicial)
			.from(QAtorPapel.atorPapel)
			.where(QAtorPapel.atorPapel.ativo.eq(true))
			.where(QAtorPapel.atorPapel.id.eq(acessoId))
			.fetchOne();
	}

	/**
	 * Resolves the profile ids to names in a single IN query and records an ACAO event against the
	 * PROFISSIONAL record keyed by the professional's id. `profissional` must not be null, since
	 * its `toString` is called.
	 */
	protected void audit(final List<Long> perfisId, final TipoAtorPapel tipo, final Long profissional, final String local, final String cpf) {
		final StringBuilder perfis = new StringBuilder("Perfis:\n");
		this.dao.queryFactory()
			.select(QPerfil.perfil.nome)
			.from(QPerfil.perfil)
			.where(QPerfil.perfil.id.in(perfisId))
			.fetch()
			.forEach(perfil -> perfis.append(perfil).append(System.lineSeparator()));
		// Resulting text: a heading line, a CPF line, an access-type line, the caller's location
		// line (which already ends in a line separator), then "Perfis:" followed by one profile
		// name per line.
		final String auditMessage = "Cadastro de acesso: " + System.lineSeparator() +
			"CPF do profissional: " + cpf + System.lineSeparator() +
			"Tipo de acesso: " + tipo + System.lineSeparator() +
			local +
			perfis;
		this.auditoriaService.audit(AuditoriaEventoDto.builder()
			.detalhes(auditMessage)
			.tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.PROFISSIONAL)
			.tipo(AuditoriaEventosTipoEnum.ACAO)
			.codigoRegistroAfetado(profissional.toString()).build());
	}

	public Set<String> getRecursosByAtorPapelId(final Long atorPapelId) {
		return this.recursosByAtorPapelIdQuery.execute(atorPapelId);
	}

	public List<Long> getAcessoIdsByProfissionalId(final Long profissionalId) {
		return this.acessoIdsByProfissionalQuery.execute(profissionalId);
	}

	/**
	 * The lotação id is passed directly as the ator papel id the query expects; this is the same
	 * link that deactivation deletes in `alternarAtivacaoAcesso`.
	 */
	public Boolean hasAgendaFixada(final Long lotacaoId) {
		return this.agendaFixadaAtorPapelExistsByAtorPapelIdQuery.execute(lotacaoId);
	}
}
