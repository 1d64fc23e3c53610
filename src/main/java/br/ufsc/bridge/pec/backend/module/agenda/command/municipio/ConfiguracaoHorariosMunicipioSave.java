/*
 * Saves a municipality's weekly agenda schedule and its default appointment duration, each inside
 * a transaction. For the schedule, the stored schedule and the input are both flattened into
 * compare forms, and their set differences decide which day/period rows to delete and which to
 * persist under the municipal agenda configuration. Both full lists then go to the detail auditor.
 * For the duration, the online-agenda service is called first, then the municipal configuration
 * row is found or created, its duration overwritten, and an audit event recorded whose text
 * depends on the online-agenda result.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.municipio;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.agenda.command.ConfiguracaoAgendaLoader;
import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaOnlineService;
import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper;
import br.ufsc.bridge.pec.backend.module.agenda.helper.HorarioAgendaCompareForm;
import br.ufsc.bridge.pec.backend.module.agenda.service.ConfiguracaoAgendaDetalheAuditor;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.ConfiguracaoAgendaMunicipalInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.DiaSemana;
import br.ufsc.bridge.pec.model.PeriodoDia;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgendaMunicipal;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaMunicipal;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.endereco.Localidade;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.ListUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@RequiredArgsConstructor
public class ConfiguracaoHorariosMunicipioSave {

  private final DAO dao;

  private final ConfiguracaoHorariosMunicipioLoad configuracaoHorariosMunicipioLoad;

  private final ConfiguracaoAgendaOnlineService configuracaoAgendaOnlineService;

  private final ConfiguracaoAgendaLoader configuracaoAgendaService;

  private final AuditoriaService auditoriaService;

  private final ConfiguracaoAgendaDetalheAuditor configuracaoAgendaAuditor;

  @Transactional
  public void saveConfiguracoesAgendaMunicipio(
      ConfiguracaoAgendaMunicipalInput configuracaoAgendaMunicipalInput) {

    // The stored schedule is read before anything changes, so the diff and the audit compare
    // against the persisted state and not a partly updated one.
    ConfiguracaoHorarioAgenda oldConfiguracaoPadraoMunicipioDto =
        configuracaoHorariosMunicipioLoad
            .loadConfiguracaoHorariosMunicipio(configuracaoAgendaMunicipalInput.getId())
            .getConfiguracaoHorarioAgenda();
    List<HorarioAgendaCompareForm> oldCompareList =
        ConfiguracaoAgendaHelper.prepareCompareFormList(oldConfiguracaoPadraoMunicipioDto);

    List<HorarioAgendaCompareForm> newCompareList =
        ConfiguracaoAgendaHelper.prepareCompareFormList(
            configuracaoAgendaMunicipalInput.getConfiguracaoHorarioAgendaInput());

    // Entries present in both lists, as judged by the compare form's equals, are left untouched;
    // e.g. old [A, B] and new [B, C] give removed [A] and added [C].
    List<HorarioAgendaCompareForm> removedValues = ListUtils.subtract(oldCompareList, newCompareList);
    List<HorarioAgendaCompareForm> newValues = ListUtils.subtract(newCompareList, oldCompareList);

    // The id of this configuration scopes the delete and is the owner of every newly persisted
    // detail row.
    ConfiguracaoAgenda configuracaoAgenda =
        configuracaoAgendaService.execute(
            configuracaoAgendaMunicipalInput.getId(), TipoConfiguracaoAgendaEnum.MUNICIPIO);

    // This guard matters: with an empty list the built condition stays null, and Querydsl ignores
    // a null predicate, so the delete would be limited only by the configuration id.
    if (!removedValues.isEmpty()) {
      deleteRemovedValues(configuracaoAgenda.getId(), removedValues);
    }

    if (!newValues.isEmpty()) {
      persistNewValues(configuracaoAgenda, newValues);
    }

    // The auditor gets the complete old and new lists, not just the differences.
    configuracaoAgendaAuditor.audit(TipoConfiguracaoAgendaEnum.MUNICIPIO,
        configuracaoAgenda.getCoEntidadeConfigurada(), oldCompareList, newCompareList);
  }

  /**
   * Builds an OR of (day AND period) conditions within one configuration; e.g. entries (Monday,
   * morning) and (Tuesday, afternoon) delete rows matching (Monday AND morning) OR (Tuesday AND
   * afternoon). Matching ignores start and end times, and the returned count of deleted rows is
   * not used by the caller.
   */
  private long deleteRemovedValues(Long idConfiguracaoAgenda,
      List<HorarioAgendaCompareForm> alteredValues) {
    BooleanExpression exp = null;
    for (HorarioAgendaCompareForm horario : alteredValues) {
      BooleanExpression expression =
          (QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.diaSemana().id
              .eq(horario.getDiaSemanaEnum().getId()))
              .and(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.periodo().id
                  .eq(horario.getPeriodo().getId()));
      // The first entry seeds the condition and each later entry is ORed onto it.
      exp = exp == null ? expression : exp.or(expression);
    }
    return dao.queryFactory().delete(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe)
        .where(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.configuracaoAgenda().id
            .eq(idConfiguracaoAgenda))
        .where(exp).execute();
  }

  private void persistNewValues(ConfiguracaoAgenda configuracaoAgenda,
      List<HorarioAgendaCompareForm> newValues) {

    for (HorarioAgendaCompareForm horario : newValues) {

      // getReference yields entities by id for the foreign keys without querying their rows.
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

  @Transactional
  public void saveDuracaoAtendimento(Integer duracaoAtendimento, Long municipioId) {
    // The boolean result does not affect the save; it only decides whether the audit message
    // reports that online agenda configurations were removed.
    boolean disableAgendaOnline =
        configuracaoAgendaOnlineService.disableAgendaOnlineByMunicipioId(municipioId);
    QConfiguracaoAgendaMunicipal confAgenda =
        QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal;
    // fetchOne expects at most one municipal configuration per locality; Querydsl throws if
    // several rows match.
    ConfiguracaoAgendaMunicipal cfgAgendaMunicipalEntity = dao.queryFactory()
        .selectFrom(confAgenda)
        .where(confAgenda.localidade().id.eq(municipioId))
        .fetchOne();

    // With no stored row a new configuration is bound to the locality by reference, and the old
    // duration read next is then null.
    if (cfgAgendaMunicipalEntity == null) {
      cfgAgendaMunicipalEntity = new ConfiguracaoAgendaMunicipal();
      cfgAgendaMunicipalEntity
          .setLocalidade(dao.getReference(Localidade.class, municipioId));
    }
    Integer oldDuracao = cfgAgendaMunicipalEntity.getDuracaoAtendimentoPadrao();
    cfgAgendaMunicipalEntity.setDuracaoAtendimentoPadrao(duracaoAtendimento);
    dao.persist(cfgAgendaMunicipalEntity);
    // Auditing runs after persist so the record id passed along comes from the saved entity.
    auditDuracao(oldDuracao, duracaoAtendimento,
        cfgAgendaMunicipalEntity.getLocalidade().getId(), cfgAgendaMunicipalEntity.getId(),
        disableAgendaOnline);
  }

  /**
   * A null old duration is written as the text "null", as for a newly created configuration,
   * whereas duracaoNew and idRegistro have toString called on them and must not be null.
   */
  protected void auditDuracao(Integer duracaoOld, Integer duracaoNew, Long municipio,
      Long idRegistro, boolean disableAgendaOnline) {
    StringBuilder message = new StringBuilder();
    message.append(AuditoriaTipoAcao.UPDATE.getDescription())
        .append(" da duração do agendamento do município ")
        .append(municipio)
        .append(" de ")
        .append(duracaoOld == null ? "null" : duracaoOld.toString())
        .append(" para ").append(duracaoNew.toString()).append(" minutos.");
    // The extra sentence is added only when the online-agenda call reported that it disabled
    // something.
    if (disableAgendaOnline) {
      message.append(
          " Configurações de horários da agenda online que utilizavam esta duração de agendamento "
              + "foram excluídas, inativando as lotações para agendamentos online.");
    }

    auditoriaService.audit(
        AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO)
            .codigoRegistroAfetado(idRegistro.toString())
            .detalhes(message.toString()).build());
  }
}
