/*
 * Manages the agenda configuration of a lotacao: it detects conflicts in hours with other lotacoes
 * of the same professional, deletes the configuration or only its online agenda, and pins or
 * unpins an agenda for the caller's access. Conflict detection runs possuiConflitos, then
 * convertConfigAgendaDtoToInput, then getConflitos, then checkConflitos, then
 * proccessConfiguracoesPeriodo. Along that path the stored configuration is turned into input form
 * and compared day by day, then period by period, against every other lotacao of the same
 * professional that has an agenda. Changes run in a transaction. Deletion and deactivation both
 * publish an AgendaOnlineEvent and notify agendaPublisher after the data change.
 */
package br.ufsc.bridge.pec.backend.module.agenda.service;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.agenda.auditor.ConfiguracaoAgendaAuditor;
import br.ufsc.bridge.pec.backend.module.agenda.command.ConfiguracaoAgendaIdByLotacaoIdQuery;
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.AgendaFixadaAtorPapelDelete;
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.AgendaFixadaAtorPapelSave;
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaFixadaAtorPapelExistsQuery;
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaOnlineService;
import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper;
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoConflitoItemDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoDto;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoDiaSemana;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoDiaSemanaInput;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgendaInput;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodo;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodoInput;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.ConfiguracaoAgendaByLotacaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher.AgendaPublisher;
import br.ufsc.bridge.pec.backend.module.lotacao.command.ConfiguracaoAgendaLotacaoDelete;
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoHasConfiguracaoAgendaQuery;
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacoesFixadasAgendaQuery;
import br.ufsc.bridge.pec.backend.module.lotacao.model.LotacoesAgendaFixadaInput;
import br.ufsc.bridge.pec.backend.module.lotacao.service.LotacaoService;
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEvent;
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEventType;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@RequiredArgsConstructor
public class ConfiguracaoAgendaLotacaoService {

	private final LotacaoService lotacaoService;
	private final ConfiguracaoAgendaByLotacaoIdLoader configuracaoAgendaByLotacaoIdLoader;
	private final ConfiguracaoAgendaIdByLotacaoIdQuery configuracaoAgendaIdByLotacaoIdQuery;
	private final AgendaFixadaAtorPapelSave agendaFixadaAtorPapelSave;
	private final AgendaFixadaAtorPapelDelete agendaFixadaAtorPapelDelete;
	private final ApplicationEventPublisher applicationEventPublisher;
	private final AgendaPublisher agendaPublisher;
	private final ConfiguracaoAgendaOnlineService configuracaoAgendaOnlineService;
	private final ConfiguracaoAgendaLotacaoDelete configuracaoAgendaLotacaoDelete;
	private final LotacaoHasConfiguracaoAgendaQuery hasConfiguracaoAgendaQuery;
	private final LotacoesFixadasAgendaQuery lotacoesFixadasAgendaQuery;
	private final ConfiguracaoAgendaFixadaAtorPapelExistsQuery configuracaoAgendaFixadaAtorPapelExistsQuery;
	private final ConfiguracaoAgendaAuditor auditor;

	/**
	 * Checks the lotacao's own stored configuration. If the lotacao has no configuration, it
	 * returns false without loading any other lotacao. Otherwise its saved hours are compared with
	 * those of the other lotacoes.
	 */
	public Boolean possuiConflitos(Long idLotacao) {
		// The loader takes a set of keys and returns a map, so the single id is wrapped in a set
		// and its entry is read back by the same id.
		final Set<Long> lotacaoKeys = new HashSet<>(Collections.singletonList(idLotacao));

		final ConfiguracaoAgendaLotacaoDto configAgenda = configuracaoAgendaByLotacaoIdLoader.execute(lotacaoKeys).get(idLotacao);

		if (configAgenda != null) {
			// The stored DTO is converted because getConflitos expects the input shape that is
			// used when a new configuration is submitted.
			final ConfiguracaoHorarioAgendaInput configHorarioAgenda = convertConfigAgendaDtoToInput(configAgenda);

			final List<ConfiguracaoAgendaLotacaoConflitoItemDto> conflitos = getConflitos(configHorarioAgenda, idLotacao);

			return !conflitos.isEmpty();
		}
		return false;
	}

	/**
	 * Collects the conflicts between the proposed hours and every other lotacao of the same
	 * professional that has an agenda. The list is empty when none of them has one. Each
	 * overlapping pair of periods adds its own item, so the same lotacao, day and period can
	 * appear more than once.
	 */
	public List<ConfiguracaoAgendaLotacaoConflitoItemDto> getConflitos(ConfiguracaoHorarioAgendaInput input, Long lotacaoId) {
		final List<ConfiguracaoAgendaLotacaoConflitoItemDto> conflitos = new ArrayList<>();

		final List<Long> lotacaoIdList = lotacaoService.loadOutrasLotacoesMesmoProfissionalByLotacaoId(lotacaoId);

		final List<Long> filterLocatacaoWithAgenda = configuracaoAgendaByLotacaoIdLoader.filterLotacoesWithAgenda(Sets.newHashSet(lotacaoIdList));

		// Skips loading the agenda map when no other lotacao has an agenda.
		if (!filterLocatacaoWithAgenda.isEmpty()) {
			final Map<Long, ConfiguracaoAgendaLotacaoDto> agendaByLotacaoMap = configuracaoAgendaByLotacaoIdLoader.execute(Sets.newHashSet(filterLocatacaoWithAgenda));
			checkConflitos(input, agendaByLotacaoMap, conflitos);
		}

		return conflitos;
	}

	/**
	 * Deletes the configuration. Only when the delete reports success does it also deactivate the
	 * online agenda and write the audit. The event and the agendaPublisher notice are sent even
	 * when the delete returned false, and the delete result is what the method returns.
	 */
	@Transactional
	public Boolean excluirConfiguracaoAgendaLotacao(Long lotacaoId, UserPrincipal userPrincipal) {
		final Boolean executionSucceeded = configuracaoAgendaLotacaoDelete.execute(lotacaoId);
		if (executionSucceeded) {
			// The deactivation result tells the audit whether an online agenda was switched off
			// along with the configuration.
			final Boolean hadAgendaOnlineDesativada = configuracaoAgendaOnlineService.deactivateLotacaoAndCfgByLotacaoIdList(Collections.singletonList(lotacaoId));
			auditor.auditExclusaoAgenda(lotacaoId, hadAgendaOnlineDesativada, userPrincipal);
		}
		applicationEventPublisher.publishEvent(new AgendaOnlineEvent(AgendaOnlineEventType.LOTACOES, Collections.singletonList(lotacaoId)));
		agendaPublisher.publish(lotacaoId, null);
		return executionSucceeded;
	}

	/**
	 * Unlike excluirConfiguracaoAgendaLotacao, this keeps the agenda configuration and only
	 * deactivates the online agenda. It then audits, publishes the same event and notice, and
	 * returns true.
	 */
	@Transactional
	public Boolean desativarConfiguracaoAgendaOnlineLotacao(Long lotacaoId, UserPrincipal userPrincipal) {
		configuracaoAgendaOnlineService.deactivateLotacaoAndCfgByLotacaoIdList(Collections.singletonList(lotacaoId));
		auditor.auditExclusaoAgendaOnline(lotacaoId, userPrincipal);
		applicationEventPublisher.publishEvent(new AgendaOnlineEvent(AgendaOnlineEventType.LOTACOES, Collections.singletonList(lotacaoId)));
		agendaPublisher.publish(lotacaoId, null);
		return true;
	}

	/**
	 * The access id comes from the principal, and the configuration id is looked up from the
	 * lotacao. The saved pair therefore links the access to the agenda configuration, not directly
	 * to the lotacao.
	 */
	@Transactional
	public Boolean fixarAgenda(Long lotacaoId, UserPrincipal userPrincipal) {
		final Long acessoId = userPrincipal.getAcesso().getId();
		final Long configAgendaId = configuracaoAgendaIdByLotacaoIdQuery.execute(lotacaoId);
		agendaFixadaAtorPapelSave.execute(acessoId, configAgendaId);
		return true;
	}

	@Transactional
	public Boolean removerAgendaFixada(Long lotacaoId, UserPrincipal userPrincipal) {
		final Long acessoId = userPrincipal.getAcesso().getId();
		final Long configAgendaId = configuracaoAgendaIdByLotacaoIdQuery.execute(lotacaoId);
		// Returns true only when at least one row was removed, so unpinning an agenda that was
		// never pinned gives false.
		return agendaFixadaAtorPapelDelete.execute(acessoId, configAgendaId) > 0;
	}

	public Boolean isAgendaFixada(Long lotacaoId, Long acessoId) {
		// The query takes the access id first and the lotacao id second, which is the reverse of
		// this method's parameters.
		return configuracaoAgendaFixadaAtorPapelExistsQuery.execute(acessoId, lotacaoId);
	}

	public Boolean lotacaoHasConfiguracaoAgenda(Long idLotacao) {
		return hasConfiguracaoAgendaQuery.execute(idLotacao);
	}

	public List<Lotacao> getLotacoesFixadasAgenda(LotacoesAgendaFixadaInput input, Long acessoId) {
		return lotacoesFixadasAgendaQuery.execute(input, acessoId);
	}


	/**
	 * For each other lotacao, its days are indexed by DiaSemanaEnum and each day in the input is
	 * compared with the same day there. Days that are not in the input are never checked.
	 * Conflicts are appended to the list passed in.
	 */
	private void checkConflitos(ConfiguracaoHorarioAgendaInput inputHorario, final Map<Long, ConfiguracaoAgendaLotacaoDto> agendaByLotacaoMap,
								final List<ConfiguracaoAgendaLotacaoConflitoItemDto> conflitos) {
		for (Map.Entry<Long, ConfiguracaoAgendaLotacaoDto> entry : agendaByLotacaoMap.entrySet()) {
			final Map<DiaSemanaEnum, ConfiguracaoDiaSemana> diaSemanaDtoMapByEnum = ConfiguracaoAgendaHelper.getDiaSemanaDtoMapByEnum(
					entry.getValue().getConfiguracaoHorarioAgenda());


			for (ConfiguracaoDiaSemanaInput newDiaSemanaInput : inputHorario.getConfiguracaoDiasSemana()) {
				final ConfiguracaoDiaSemana otherConfiguracaoDiaSemana = diaSemanaDtoMapByEnum.get(newDiaSemanaInput.getDiaSemana());
				final List<ConfiguracaoPeriodoInput> newPeriodoList = newDiaSemanaInput.getPeriodos();
				final List<ConfiguracaoPeriodo> otherPeriodoList = otherConfiguracaoDiaSemana.getPeriodos();

				proccessConfiguracoesPeriodo(newDiaSemanaInput.getDiaSemana(), newPeriodoList, otherPeriodoList, entry.getKey(), conflitos);
			}
		}
	}


	/**
	 * Compares every proposed period with every stored period of the same day. For example, 2
	 * proposed periods against 2 stored ones make 4 checks, and a proposed morning that overlaps
	 * both stored periods adds two items.
	 */
	private void proccessConfiguracoesPeriodo(DiaSemanaEnum diaSemana, List<ConfiguracaoPeriodoInput> newPeriodoList, List<ConfiguracaoPeriodo> otherPeriodoList, Long lotacaoId, List<ConfiguracaoAgendaLotacaoConflitoItemDto> conflitos) {
		for (ConfiguracaoPeriodoInput configuracaoPeriodoInput : newPeriodoList) {
			for (ConfiguracaoPeriodo configuracaoPeriodo : otherPeriodoList) {
				// The stored period is copied into a ConfiguracaoPeriodoInput because
				// hasConflitoEntrePeriodos compares two periods of that type.
				final ConfiguracaoPeriodoInput otherCfgPeriodo = new ConfiguracaoPeriodoInput();
				otherCfgPeriodo.setPeriodo(configuracaoPeriodo.getPeriodo());
				otherCfgPeriodo.setHorarioInicial(configuracaoPeriodo.getHorarioInicial());
				otherCfgPeriodo.setHorarioFinal(configuracaoPeriodo.getHorarioFinal());

				if (ConfiguracaoAgendaHelper.hasConflitoEntrePeriodos(configuracaoPeriodoInput, otherCfgPeriodo)) {
					final ConfiguracaoAgendaLotacaoConflitoItemDto conflito = new ConfiguracaoAgendaLotacaoConflitoItemDto();

					conflito.setIdLotacao(lotacaoId);
					// Day and period are reported as enum ordinals, so reordering DiaSemanaEnum or
					// PeriodoEnum changes the numbers that callers receive.
					conflito.setDiaSemana(diaSemana.ordinal());
					// The period reported is that of the proposed period, not that of the stored
					// one it overlaps.
					conflito.setPeriodo(configuracaoPeriodoInput.getPeriodo().ordinal());

					conflitos.add(conflito);
				}
			}
		}
	}


	/**
	 * Copies the day, the period, the start time and the end time of each entry. It adds through
	 * getConfiguracaoDiasSemana() and getPeriodos(), so a newly built input must already hold
	 * lists that accept additions.
	 */
	private ConfiguracaoHorarioAgendaInput convertConfigAgendaDtoToInput(ConfiguracaoAgendaLotacaoDto configAgenda) {
		final ConfiguracaoHorarioAgendaInput configuracaoHorarioAgendaInput = new ConfiguracaoHorarioAgendaInput();

		final List<ConfiguracaoDiaSemana> configDiaSemanaList = configAgenda.getConfiguracaoHorarioAgenda().getConfiguracaoDiasSemana();

		for (ConfiguracaoDiaSemana configDiaSemana : configDiaSemanaList) {
			final ConfiguracaoDiaSemanaInput configDiaSemanaInput = new ConfiguracaoDiaSemanaInput();
			configDiaSemanaInput.setDiaSemana(configDiaSemana.getDiaSemana());
			// The day is added before its periods are filled in. This works because the list holds
			// the same object that the inner loop then fills.
			configuracaoHorarioAgendaInput.getConfiguracaoDiasSemana().add(configDiaSemanaInput);

			for (ConfiguracaoPeriodo configPeriodo : configDiaSemana.getPeriodos()) {
				final ConfiguracaoPeriodoInput configPeriodoInput = new ConfiguracaoPeriodoInput();

				configPeriodoInput.setPeriodo(configPeriodo.getPeriodo());
				configPeriodoInput.setHorarioInicial(configPeriodo.getHorarioInicial());
				configPeriodoInput.setHorarioFinal(configPeriodo.getHorarioFinal());

				configDiaSemanaInput.getPeriodos().add(configPeriodoInput);
			}
		}

		return configuracaoHorarioAgendaInput;
	}

}
