/*
 * Saves a lotação's weekly agenda hours by diffing the stored slots against the submitted ones and
 * writing only the difference. The entry point first deactivates the lotação's online agenda, then
 * loads the current configuration and turns the old and new hours into compare forms. It subtracts
 * the two lists in both directions. Slots only in the old list are bulk-deleted by day and period,
 * and slots only in the new list are persisted as detail rows. The change is then audited and
 * published, and if the online agenda was deactivated, a separate audit event records that.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.agenda.command.ConfiguracaoAgendaLoader;
import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper;
import br.ufsc.bridge.pec.backend.module.agenda.helper.HorarioAgendaCompareForm;
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoInput;
import br.ufsc.bridge.pec.backend.module.agenda.service.ConfiguracaoAgendaDetalheAuditor;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.ConfiguracaoAgendaByLotacaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher.AgendaPublisher;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.DiaSemana;
import br.ufsc.bridge.pec.model.PeriodoDia;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;

import org.apache.commons.collections4.ListUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@AllArgsConstructor
public class ConfiguracaoHorariosAgendaLotacaoSave {

    private final DAO dao;

    private final ConfiguracaoAgendaByLotacaoIdLoader configuracaoAgendaByLotacaoIdLoader;

    private final ConfiguracaoAgendaOnlineService configuracaoAgendaOnlineService;

    private final ConfiguracaoAgendaLoader configuracaoAgendaService;

    private final AuditoriaService auditoriaService;

    private final ConfiguracaoAgendaDetalheAuditor configuracaoAgendaAuditor;

    private final AgendaPublisher agendaPublisher;

    /**
     * Runs in one transaction, so the deactivation, deletes, inserts and audit writes commit or
     * roll back together.
     */
    @Transactional
    public void saveConfiguracoesAgendaLotacao(ConfiguracaoAgendaLotacaoInput configuracaoAgendaLotacaoInput) {
        // The flag is held until the end, so the online-agenda audit event is written after the
        // hours are saved and published.
        boolean agendaOnlineDesativada =
            configuracaoAgendaOnlineService.deactivateLotacaoAndCfgByLotacaoIdList(
                Arrays.asList(configuracaoAgendaLotacaoInput.getLotacaoId())
            );
        // Loaded after the deactivation step; its hours are the baseline for both the diff and the
        // audit's before-state.
        ConfiguracaoAgendaLotacaoDto oldCfgAgendaLotacao =
            configuracaoAgendaByLotacaoIdLoader.executeOne(configuracaoAgendaLotacaoInput.getLotacaoId());

        List<HorarioAgendaCompareForm> oldCompareList =
            ConfiguracaoAgendaHelper.prepareCompareFormList(oldCfgAgendaLotacao.getConfiguracaoHorarioAgenda());
        List<HorarioAgendaCompareForm> newCompareList = ConfiguracaoAgendaHelper.prepareCompareFormList(
            configuracaoAgendaLotacaoInput.getConfiguracaoHorarioAgenda()
        );

        // ListUtils.subtract keeps the entries of the first list that have no equals match in the
        // second, removing one match per occurrence. Example: old [Mon-morning 08-12,
        // Tue-afternoon] and new [Mon-morning 08-11, Tue-afternoon] give removed [Mon-morning
        // 08-12] and new [Mon-morning 08-11] when equals compares times, so a re-timed slot lands
        // in both lists.
        List<HorarioAgendaCompareForm> removedValues = ListUtils.subtract(oldCompareList, newCompareList);

        List<HorarioAgendaCompareForm> newValues = ListUtils.subtract(newCompareList, oldCompareList);

        // Resolves the LOTACAO-type configuration for this lotação; its id scopes the delete, and
        // the entity becomes the parent of the new detail rows.
        ConfiguracaoAgenda configuracaoAgenda = configuracaoAgendaService.execute(
            configuracaoAgendaLotacaoInput.getLotacaoId(),
            TipoConfiguracaoAgendaEnum.LOTACAO
        );

        // Deletes run before inserts because the delete matches rows by day and period only; run
        // afterwards, it could also hit rows just added for a re-timed slot.
        if (!removedValues.isEmpty()) {
            deleteRemovedValues(configuracaoAgenda.getId(), removedValues);
        }

        if (!newValues.isEmpty()) {
            persistNewValues(configuracaoAgenda, newValues);
        }

        configuracaoAgendaAuditor.audit(
            TipoConfiguracaoAgendaEnum.LOTACAO,
            configuracaoAgenda.getCoEntidadeConfigurada(),
            oldCompareList,
            newCompareList
        );

        agendaPublisher.publish(configuracaoAgendaLotacaoInput.getLotacaoId());

        if (agendaOnlineDesativada) {
            auditAgendaOnlineExclusao(configuracaoAgendaLotacaoInput.getLotacaoId());
        }
    }

    /**
     * Builds one predicate per removed slot, ORs them together and runs a single bulk delete
     * limited to the given configuration. Example: two removed slots give cfg = id AND ((day = d1
     * AND period = p1) OR (day = d2 AND period = p2)). The caller passes only a non-empty list, so
     * exp is set when the delete runs.
     */
    private void deleteRemovedValues(Long idConfiguracaoAgenda, List<HorarioAgendaCompareForm> alteredValues) {
        BooleanExpression exp = null;
        for (HorarioAgendaCompareForm horario : alteredValues) {
            BooleanExpression expression = QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe
                .diaSemana()
                .id.eq(horario.getDiaSemanaEnum().getId())
                .and(
                    QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe
                        .periodo()
                        .id.eq(horario.getPeriodo().getId())
                );
            exp = exp == null ? expression : exp.or(expression);
        }
        dao
            .queryFactory()
            .delete(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe)
            .where(
                QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.configuracaoAgenda().id.eq(idConfiguracaoAgenda)
            )
            .where(exp)
            .execute();
    }

    private void persistNewValues(ConfiguracaoAgenda configuracaoAgenda, List<HorarioAgendaCompareForm> newValues) {
        for (HorarioAgendaCompareForm horario : newValues) {
            // getReference supplies the day and period by id for the foreign keys without querying
            // them first.
            DiaSemana diaSemana = dao.getReference(DiaSemana.class, horario.getDiaSemanaEnum().getId());
            PeriodoDia periodo = dao.getReference(PeriodoDia.class, horario.getPeriodo().getId());
            ConfiguracaoAgendaDetalhe configuracao = new ConfiguracaoAgendaDetalhe();
            configuracao.setDiaSemana(diaSemana);
            configuracao.setHorarioInicial(horario.getHorarioInicial());
            configuracao.setHorarioFinal(horario.getHorarioFinal());
            configuracao.setPeriodo(periodo);
            configuracao.setConfiguracaoAgenda(configuracaoAgenda);
            dao.persist(configuracao);
        }
    }

    /**
     * Writes an ACAO audit event whose text names the UPDATE action and the lotação id, and states
     * that the online agenda hour configuration was removed.
     */
    protected void auditAgendaOnlineExclusao(Long lotacaoId) {
        StringBuilder message = new StringBuilder();
        message
            .append(AuditoriaTipoAcao.UPDATE.getDescription())
            .append(" da agenda da lotação ")
            .append(lotacaoId)
            .append(" resultou na exclusão da configuração de horários da agenda online.");
        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO).detalhes(message.toString()).build()
        );
    }
}
