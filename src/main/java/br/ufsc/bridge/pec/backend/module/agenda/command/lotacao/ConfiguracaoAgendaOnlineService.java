/*
 * Reads, counts and deactivates online-schedule configuration detail rows and the lotacao rows
 * they belong to, using QueryDSL through the shared DAO. Each deactivation splits its ids into
 * chunks of 1000 for the IN clauses. Each deactivation clears the active flag and sets the sync
 * situation to the value AgendaOnlineUtilKt builds from the current column.
 * deactivateLotacaoAndCfgByLotacaoIdList locks each lotacao chunk, updates its configurations
 * before the lotacoes, and publishes one AgendaOnlineEvent for the whole input after the loop. The
 * count methods count distinct lotacao ids that have active configuration.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao;

import static br.gov.bradebex.esus.model.res.q4.QCboAtendimento.cboAtendimento;
import static br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe;
import static br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo;
import static br.ufsc.bridge.pec.model.equipe.q4.QEquipe.equipe;
import static br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe.tipoEquipe;
import static br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao;
import static br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude;

import br.ufsc.bridge.pec.backend.module.agendaonline.util.AgendaOnlineUtilKt;
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEvent;
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEventType;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.agendaonline.ConfiguracaoAgendaOnlineDetalhe;

import com.google.common.collect.Lists;
import com.querydsl.jpa.impl.JPAUpdateClause;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.LockModeType;

import org.apache.commons.collections4.ListUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ConfiguracaoAgendaOnlineService {

	@Autowired
	private DAO dao;

	@Autowired
	private ApplicationEventPublisher applicationEventPublisher;

	/**
	 * Esse metodo deve ser usado somente para loads de dados de cfg da agenda
	 * online
	 */
	@Transactional
	public Map<Long, List<ConfiguracaoAgendaOnlineDetalhe>> loadCfgAgendaOnlineMapByLotacaoId(Set<Long> lotacaoIdSet) {
		// Rows are sorted by weekday id, then horario, before grouping; groupingBy keeps that
		// order inside each lotacao's list. Ids with no rows get no map key, so an empty input set
		// yields an empty map.
		return dao.queryFactory().selectFrom(configuracaoAgendaOnlineDetalhe)
				.where(configuracaoAgendaOnlineDetalhe.lotacao().id.in(lotacaoIdSet))
				.orderBy(configuracaoAgendaOnlineDetalhe.diaSemana().id.asc(), configuracaoAgendaOnlineDetalhe.horario.asc())
				.fetch().stream().collect(Collectors.groupingBy(cfgAgendaOnlineDetalhe -> cfgAgendaOnlineDetalhe.getLotacao().getId()));
	}

	@Transactional
	public Boolean deactivateLotacaoAndCfgByLotacaoIdList(List<Long> idLotacaoList) {
		// Starts false and becomes true as soon as any chunk deactivates at least one
		// configuration row.
		Boolean hasAgendasDesativadas = Boolean.FALSE;

		for (List<Long> ids : ListUtils.partition(idLotacaoList, 1000)) {
			// The fetched ids are discarded; the query only takes PESSIMISTIC_WRITE locks on the
			// chunk's lotacao rows for the rest of the transaction before they are updated.
			dao.queryFactory().from(lotacao).setLockMode(LockModeType.PESSIMISTIC_WRITE).where(lotacao.id.in(ids)).select(lotacao.id)
					.fetch();
			hasAgendasDesativadas |= deactivateAgendaOnlineByLotacaoIdList(ids);
			deactivateLotacaoAgendaOnlineByIdList(ids);
		}
		// Published once with the full input list, even when no row changed.
		applicationEventPublisher.publishEvent(new AgendaOnlineEvent(AgendaOnlineEventType.LOTACOES, idLotacaoList));
		return hasAgendasDesativadas;
	}

	/**
	 * Only lotacoes that are imported and still active online are touched. Callers pass chunks of
	 * at most 1000, so the inner partition yields a single chunk.
	 */
	private void deactivateLotacaoAgendaOnlineByIdList(List<Long> idLotacaoList) {
		for (List<Long> ids : ListUtils.partition(idLotacaoList, 1000)) {
			dao.queryFactory().update(lotacao)
					.set(lotacao.situacaoSincronizacao, AgendaOnlineUtilKt.getSituacaoMarcarParaAtualizacaoAgendaOnline(lotacao.situacaoSincronizacao))
					.set(lotacao.registroAtivoAgendaOnline, Boolean.FALSE)
					.where(lotacao.id.in(ids)
							.and(lotacao.importada.eq(Boolean.TRUE)
									.and(lotacao.registroAtivoAgendaOnline.eq(Boolean.TRUE))))
					.execute();
		}
	}

	private Boolean deactivateAgendaOnlineByLotacaoIdList(List<Long> idLotacaoList) {
		Boolean hasAgendasDesativadas = Boolean.FALSE;
		JPAUpdateClause updateCfgAgendaOnline;
		for (List<Long> ids : ListUtils.partition(idLotacaoList, 1000)) {
			updateCfgAgendaOnline = dao.queryFactory().update(configuracaoAgendaOnlineDetalhe)
					.set(configuracaoAgendaOnlineDetalhe.registroAtivo, Boolean.FALSE)
					.set(configuracaoAgendaOnlineDetalhe.situacaoSincronizacao,
							AgendaOnlineUtilKt.getSituacaoMarcarParaAtualizacaoAgendaOnline(
									configuracaoAgendaOnlineDetalhe.situacaoSincronizacao))
					.where(configuracaoAgendaOnlineDetalhe.registroAtivo.eq(Boolean.TRUE)
							.and(configuracaoAgendaOnlineDetalhe.lotacao().id.in(ids)));
			// execute returns the affected row count; e.g. 0 updated rows in the first chunk and 3
			// in the second gives true.
			hasAgendasDesativadas |= updateCfgAgendaOnline.execute() > 0;
		}

		return hasAgendasDesativadas;
	}

	@Transactional
	public Boolean disableAgendaOnlineByMunicipioId(final Long localidadeId) {

		// Picks active configurations whose lotacao is active, imported and in a unit of the given
		// municipality, with team type "AB" and a CBO available for lotacao. The left join plus
		// isNull keeps only CBOs with no cboAtendimento row. The inner joins drop lotacoes without
		// CBO, team or unit.
		final List<Long> cfgAgendaOnlineParaDesativarId = dao.queryFactory()
				.from(configuracaoAgendaOnlineDetalhe)
				.select(configuracaoAgendaOnlineDetalhe.id)
				.innerJoin(configuracaoAgendaOnlineDetalhe.lotacao(), lotacao)
				.innerJoin(lotacao.cbo(), cbo)
				.leftJoin(cboAtendimento)
				.on(cboAtendimento.cbo().id.eq(cbo.id))
				.innerJoin(lotacao.equipe(), equipe)
				.innerJoin(equipe.tipoEquipe(), tipoEquipe)
				.innerJoin(lotacao.unidadeSaude(), unidadeSaude)
				.where(cbo.disponivelLotacao.eq(true))
				.where(cboAtendimento.cbo().id.isNull())
				.where(lotacao.ativo.eq(true))
				.where(lotacao.importada.eq(true))
				.where(tipoEquipe.descricao.eq("AB"))
				.where(unidadeSaude.endereco().municipio().id.eq(localidadeId))
				.where(configuracaoAgendaOnlineDetalhe.registroAtivo.eq(true))
				.fetch();


		// For an empty id list the partition has no chunks, so no update runs.
		for (final List<Long> ids : Lists.partition(cfgAgendaOnlineParaDesativarId, 1000)) {
			dao.queryFactory()
					.update(configuracaoAgendaOnlineDetalhe)
					.set(configuracaoAgendaOnlineDetalhe.registroAtivo, false)
					.set(configuracaoAgendaOnlineDetalhe.situacaoSincronizacao, AgendaOnlineUtilKt.getSituacaoMarcarParaAtualizacaoAgendaOnline(configuracaoAgendaOnlineDetalhe.situacaoSincronizacao))
					.where(configuracaoAgendaOnlineDetalhe.id.in(ids))
					.execute();
		}

		// True when at least one configuration was found, and so updated above.
		return !cfgAgendaOnlineParaDesativarId.isEmpty();

	}

	/**
	 * fetchCount over a distinct select gives the number of lotacoes with at least one active
	 * configuration row, not the number of rows.
	 */
	public Long getQtdLotacoesComCfgAgendaOnlineAtiva() {
		return dao.queryFactory()
				.selectDistinct(configuracaoAgendaOnlineDetalhe.lotacao().id)
				.from(configuracaoAgendaOnlineDetalhe)
				.where(configuracaoAgendaOnlineDetalhe.registroAtivo.eq(Boolean.TRUE))
				.fetchCount();
	}

	public Long getQtdLotacoesAgendaOnlineComDuracaoPadrao(final Long municipioId) {

		// A null municipality returns 0 without querying.
		if (municipioId == null) {
			return 0L;
		}

		// Counts lotacoes in units of the municipality that have an active configuration and whose
		// CBO has no cboAtendimento row, using the same left-join/isNull test as
		// disableAgendaOnlineByMunicipioId.
		return dao.queryFactory()
				.selectDistinct(lotacao.id)
				.from(configuracaoAgendaOnlineDetalhe)
				.innerJoin(configuracaoAgendaOnlineDetalhe.lotacao(), lotacao)
				.innerJoin(lotacao.unidadeSaude(), unidadeSaude)
				.innerJoin(lotacao.cbo(), cbo)
				.leftJoin(cboAtendimento)
				.on(cboAtendimento.cbo().id.eq(cbo.id))
				.where(cboAtendimento.cbo().id.isNull())
				.where(unidadeSaude.endereco().municipio().id.eq(municipioId))
				.where(configuracaoAgendaOnlineDetalhe.registroAtivo.eq(Boolean.TRUE))
				.groupBy(lotacao.id)
				.fetchCount();
	}

}
