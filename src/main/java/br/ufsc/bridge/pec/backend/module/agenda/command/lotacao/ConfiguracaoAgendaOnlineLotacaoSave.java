/*
 * Saves the online-agenda time slots of one lotação by comparing the submitted weekly
 * configuration with the stored detail rows. A stored slot whose active flag differs is changed
 * with a bulk update. A slot that is not stored yet is persisted only when it is requested as
 * active, and other unstored slots are ignored. Afterwards the lotação row is flagged active for
 * the online agenda and marked for synchronisation, each change is audited, and an
 * AgendaOnlineEvent of type HORARIOS is published for the lotação, all inside one transaction.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao;

import static br.ufsc.bridge.pec.backend.module.agendaonline.util.AgendaOnlineUtilKt.getSituacaoMarcarParaAtualizacaoAgendaOnline;
import static br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe;
import static br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao;
import static java.lang.Boolean.TRUE;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline.ConfiguracaoAgendaOnlineLotacaoInput;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEvent;
import br.ufsc.bridge.pec.backend.module.oldpec.service.agendaonline.AgendaOnlineEventType;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.DiaSemana;
import br.ufsc.bridge.pec.model.agenda.agendaonline.ConfiguracaoAgendaOnlineDetalhe;
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@AllArgsConstructor
public class ConfiguracaoAgendaOnlineLotacaoSave {

    /**
     * Used only to read the slots already stored for the lotação before the comparison starts.
     */
    private final ConfiguracaoAgendaOnlineService configuracaoAgendaOnlineService;
    private final DAO dao;
    private final AuditoriaService auditoriaService;
    private final ApplicationEventPublisher applicationEventPublisher;

    /**
     * The comparison, the inserts, the updates, the lotação update and the audit records all share
     * this one transaction.
     */
    @Transactional
    public void execute(ConfiguracaoAgendaOnlineLotacaoInput newCfgAgendaOnlineInput) {
        Long lotacaoId = newCfgAgendaOnlineInput.getLotacaoId();

        // Built once before the loop and never refreshed, so a day and time that repeats in the
        // input and is not stored leads to one persist per occurrence.
        Map<DiaSemanaEnum, Map<String, ConfiguracaoAgendaOnlineDetalhe>> currentCfgAgendaOnline = buildCurrentCfgAgendaOnlineMap(lotacaoId);

        newCfgAgendaOnlineInput.getConfiguracoesSemana().forEach(cfgAgendaSemana -> {
            DiaSemanaEnum diaSemana = cfgAgendaSemana.getDiaSemana();
            cfgAgendaSemana.getConfiguracoes().forEach(cfg -> {
                String horario = cfg.getHorario();
                Boolean ativo = cfg.getAtivo();

                if (cfgExists(currentCfgAgendaOnline, diaSemana, horario)) {
                    // Writes only when the flag actually changes; for example, stored true and
                    // submitted false triggers an update, while true and true does nothing.
                    if (!currentCfgAgendaOnline.get(diaSemana).get(horario).getRegistroAtivo().equals(ativo)) {
                        updateHorarioAgendaOnline(lotacaoId, diaSemana, horario, ativo);
                    }
                } else {
                    // Comparing with TRUE treats a null ativo the same as false, so an unstored
                    // slot submitted as inactive or null creates no row.
                    if (TRUE.equals(ativo)) {
                        persistNewHorario(lotacaoId, diaSemana, horario);
                    }
                }
            });
        });

        // Runs on every save, even when no slot changed, so the lotação is always re-marked for
        // synchronisation and audited.
        updateSituacaoLotacao(newCfgAgendaOnlineInput.getLotacaoId());

        // The list holds just this lotação id, so listeners handle only this lotação's slots.
        applicationEventPublisher.publishEvent(new AgendaOnlineEvent(AgendaOnlineEventType.HORARIOS,
                Arrays.asList(newCfgAgendaOnlineInput.getLotacaoId())));
    }

    private void updateSituacaoLotacao(Long lotacaoId) {
        // The new situation is built from the column expression itself, so it is worked out in the
        // database from each row's current value, not read into memory first.
        dao.queryFactory()
                .update(lotacao)
                .set(lotacao.situacaoSincronizacao, getSituacaoMarcarParaAtualizacaoAgendaOnline(lotacao.situacaoSincronizacao))
                .set(lotacao.registroAtivoAgendaOnline, Boolean.TRUE)
                .where(lotacao.id.eq(lotacaoId))
                .execute();
        auditCreateAgendaOnlineLotacao(lotacaoId);
    }

    /**
     * Returns a map from day to a map from time string to the stored row, used by execute for
     * lookups.
     */
    private Map<DiaSemanaEnum, Map<String, ConfiguracaoAgendaOnlineDetalhe>> buildCurrentCfgAgendaOnlineMap(Long lotacaoId) {
        // The service is asked for a one-element set and returns a map keyed by lotação id; its
        // entry for this id is null when the lotação has no stored slots.
        List<ConfiguracaoAgendaOnlineDetalhe> cfgAgendaOnlineList = configuracaoAgendaOnlineService
                .loadCfgAgendaOnlineMapByLotacaoId(ImmutableSet.of(lotacaoId))
                .get(lotacaoId);

        // Left as the empty EnumMap when nothing is stored; otherwise it is replaced by the map
        // that groupingBy builds.
        Map<DiaSemanaEnum, Map<String, ConfiguracaoAgendaOnlineDetalhe>> currentCfgAgendaOnline = new EnumMap<>(DiaSemanaEnum.class);
        if (cfgAgendaOnlineList != null) {
            currentCfgAgendaOnline = cfgAgendaOnlineList
                    .stream()
                    .collect(
                            Collectors.groupingBy(
                                    cfgAgendaOnlineDetalhe -> DiaSemanaEnum.getById(cfgAgendaOnlineDetalhe.getDiaSemana().getId()),
                                    Collectors.toMap(
                                            ConfiguracaoAgendaOnlineDetalhe::getHorario,
                                            Function.identity()
                                    )
                            )
                    );
        }
        return currentCfgAgendaOnline;
    }

    private boolean cfgExists(
            Map<DiaSemanaEnum, Map<String, ConfiguracaoAgendaOnlineDetalhe>> currentCfgAgendaOnline,
            DiaSemanaEnum diaSemana,
            String horario) {
        // Both levels must be present; a day with no slots yields null at the outer level, and
        // that is checked before the inner lookup.
        return currentCfgAgendaOnline.get(diaSemana) != null && currentCfgAgendaOnline.get(diaSemana).get(horario) != null;
    }

    private void persistNewHorario(Long lotacaoId, DiaSemanaEnum diaSemanaEnum, String horario) {
        // getReference returns references by id without loading the lotação or day rows, which is
        // enough to set the foreign keys.
        Lotacao lotacao = dao.getReference(Lotacao.class, lotacaoId);
        DiaSemana diaSemana = dao.getReference(DiaSemana.class, diaSemanaEnum.getId());

        ConfiguracaoAgendaOnlineDetalhe configuracao = new ConfiguracaoAgendaOnlineDetalhe();
        configuracao.setDiaSemana(diaSemana);
        configuracao.setHorario(horario);
        configuracao.setLotacao(lotacao);
        // New rows start active and waiting for synchronisation, with a fresh random UUID that
        // identifies the slot in the online agenda.
        configuracao.setRegistroAtivo(true);
        configuracao.setSituacaoSincronizacao(SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO);
        configuracao.setUuidHorarioAgendaOnline(UUID.randomUUID().toString());

        dao.persist(configuracao);

        auditCreateHorariosAgendaOnline(lotacaoId, diaSemanaEnum, horario);
    }

    private void updateHorarioAgendaOnline(Long lotacaoId, DiaSemanaEnum diaSemana, String horario, Boolean ativo) {
        // Matches the single row for this lotação, day and time.
        dao.queryFactory()
                .update(configuracaoAgendaOnlineDetalhe)
                .set(configuracaoAgendaOnlineDetalhe.registroAtivo, ativo)
                .set(configuracaoAgendaOnlineDetalhe.situacaoSincronizacao, getSituacaoMarcarParaAtualizacaoAgendaOnline(configuracaoAgendaOnlineDetalhe.situacaoSincronizacao))
                .where(configuracaoAgendaOnlineDetalhe.lotacao().id.eq(lotacaoId))
                .where(configuracaoAgendaOnlineDetalhe.registroAtivo.ne(ativo))
                .where(
                        configuracaoAgendaOnlineDetalhe.situacaoSincronizacao.in(
                                SituacaoSincronizacaoAgendaOnlinePec.SINCRONIZADO,
                                SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO,
                                SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO
                        )
                )
                .where(configuracaoAgendaOnlineDetalhe.diaSemana().id.eq(diaSemana.getId()))
                .where(configuracaoAgendaOnlineDetalhe.horario.eq(horario))
                .execute();

        auditEditHorariosAgendaOnline(lotacaoId, diaSemana, horario, ativo);
    }

    /**
     * For lotação 7 at time 08:00 the details read: the CREATE description, then " de horario para
     * agenda online da lotação 7: ", and then the day abbreviation and the time, each on its own
     * line.
     */
    protected void auditCreateHorariosAgendaOnline(Long lotacaoId, DiaSemanaEnum diaSemana, String horario) {
        StringBuilder message = new StringBuilder();
        message.append(AuditoriaTipoAcao.CREATE.getDescription())
                .append(" de horario para agenda online da lotação ").append(lotacaoId).append(": ").append(System.lineSeparator())
                .append("Dia da semana: ").append(diaSemana.getAbreviatura()).append(System.lineSeparator())
                .append("Horário: ").append(horario).append(System.lineSeparator());

        auditoriaService.audit(AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(message.toString())
                .build());
    }

    protected void auditEditHorariosAgendaOnline(Long lotacaoId, DiaSemanaEnum diaSemana, String horario, Boolean ativo) {
        StringBuilder message = new StringBuilder();
        // ativo is unboxed here, so "Disponibilização" is recorded when the slot becomes available
        // and "Indisponibilização" when it is withdrawn.
        message.append(ativo ? "Disponibilização" : "Indisponibilização")
                .append(" de horario para agenda online da lotação ").append(lotacaoId).append(": ").append(System.lineSeparator())
                .append("Dia da semana: ").append(diaSemana.getAbreviatura()).append(System.lineSeparator())
                .append("Horário: ").append(horario).append(System.lineSeparator());

        auditoriaService.audit(AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(message.toString())
                .build());
    }

    /**
     * The message names both CREATE and UPDATE because this runs on every save, whether or not the
     * lotação already had an online-agenda configuration.
     */
    protected void auditCreateAgendaOnlineLotacao(Long lotacaoId) {
        StringBuilder message = new StringBuilder();
        message.append(AuditoriaTipoAcao.CREATE.getDescription()).append("/").append(AuditoriaTipoAcao.UPDATE.getDescription())
                .append(" da configuração de agenda online para lotação ")
                .append(lotacaoId)
                .append(".");

        auditoriaService.audit(AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(message.toString())
                .build());
    }
}
