/*
 * Seeds a municipality's default scheduling settings when its activation is authorized.
 * checkConfiguracoesAgendaPadrao runs two independent existence checks in turn. The first creates
 * the municipal appointment-duration row with DURACAO_PADRAO and audits that creation. The second
 * hands a weekday schedule with morning and afternoon periods to ConfiguracaoHorariosMunicipioSave
 * when no municipal schedule detail exists. Each step writes only when its data is absent, so
 * repeating the call for a municipality already set up leaves existing settings unchanged.
 */
package br.ufsc.bridge.pec.backend.module.ativacao;

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.agenda.command.municipio.ConfiguracaoHorariosMunicipioSave;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoDiaSemanaInput;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgendaInput;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoPeriodoInput;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.ConfiguracaoAgendaMunicipalInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgendaMunicipal;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaMunicipal;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;
import br.ufsc.bridge.pec.model.enums.PeriodoEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AutorizarMunicipioAgendaPadraoCommand {

  /**
   * Appointment duration in minutes given to a municipality with no duration row yet; the audit
   * message states it in minutes.
   */
  public static final int DURACAO_PADRAO = 20;

  private final DAO dao;

  private final ConfiguracaoHorariosMunicipioSave configuracaoHorariosMunicipioSave;

  private final AuditoriaService auditoriaService;

  /**
   * The duration check runs before the schedule check, but neither reads the other's result, so a
   * failure in the first stops the second from running.
   */
  public void checkConfiguracoesAgendaPadrao(Long localidadeId) {
    checkDuracaoPadrao(localidadeId);
    checkAgendaPadrao(localidadeId);
  }

  /**
   * Looks up the single ConfiguracaoAgendaMunicipal for the localidade; QueryDSL's fetchOne
   * returns null when none matches and throws when more than one matches.
   */
  private void checkDuracaoPadrao(Long localidadeId) {
    ConfiguracaoAgendaMunicipal configuracaoAgendaMunicipal =
        dao.queryFactory()
            .selectFrom(QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal)
            .where(
                QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal
                    .localidade()
                    .id
                    .eq(localidadeId))
            .fetchOne();

    // Only a missing row is filled in; an existing row keeps its duration even if it differs from
    // DURACAO_PADRAO.
    if (configuracaoAgendaMunicipal == null) {
      configuracaoAgendaMunicipal = new ConfiguracaoAgendaMunicipal();
      configuracaoAgendaMunicipal.setDuracaoAtendimentoPadrao(DURACAO_PADRAO);
      // getReference links the Localidade by id without loading it.
      configuracaoAgendaMunicipal.setLocalidade(
          dao.getReference(Localidade.class, localidadeId));

      dao.persist(configuracaoAgendaMunicipal);

      // Auditing happens only on creation, so a municipality that already had a duration leaves no
      // audit entry here.
      auditDuracao(DURACAO_PADRAO, configuracaoAgendaMunicipal.getLocalidade().getId());
    }
  }

  /**
   * Counts detail rows of schedule configurations of type MUNICIPIO whose configured entity is
   * this localidade; a configuration with no details counts as absent, because the inner join
   * drops it.
   */
  private void checkAgendaPadrao(Long localidadeId) {
    boolean cfgAgendaExists =
        dao.queryFactory()
                .selectFrom(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe)
                .innerJoin(
                    QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.configuracaoAgenda(),
                    QConfiguracaoAgenda.configuracaoAgenda)
                .where(
                    QConfiguracaoAgenda.configuracaoAgenda
                        .tipoConfiguracaoAgenda()
                        .id
                        .eq(TipoConfiguracaoAgendaEnum.MUNICIPIO.getId()))
                .where(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada.eq(localidadeId))
                .fetchCount()
            > 0;

    if (!cfgAgendaExists) {
      ConfiguracaoAgendaMunicipalInput cfgAgendaMunicipioInput =
          new ConfiguracaoAgendaMunicipalInput();
      ConfiguracaoHorarioAgendaInput cfgHorarioMunicipioInput =
          new ConfiguracaoHorarioAgendaInput();
      cfgHorarioMunicipioInput.setConfiguracaoDiasSemana(buildDefaultDiaSemanaList());

      // The input's id carries the localidade id that the save service works on.
      cfgAgendaMunicipioInput.setId(localidadeId);

      cfgAgendaMunicipioInput.setConfiguracaoHorarioAgendaInput(cfgHorarioMunicipioInput);

      configuracaoHorariosMunicipioSave.saveConfiguracoesAgendaMunicipio(cfgAgendaMunicipioInput);
    }
  }

  /**
   * Builds one entry per day returned by DiaSemanaEnum.getDiasUteis(), in that order; each day
   * gets its own period objects, so no two days share instances.
   */
  private List<ConfiguracaoDiaSemanaInput> buildDefaultDiaSemanaList() {
    List<ConfiguracaoDiaSemanaInput> diaSemanaList = new ArrayList<>();

    for (DiaSemanaEnum diaSemanaEnum : DiaSemanaEnum.getDiasUteis()) {
      ConfiguracaoDiaSemanaInput configuracaoDiaSemanaInput = new ConfiguracaoDiaSemanaInput();
      configuracaoDiaSemanaInput.setDiaSemana(diaSemanaEnum);
      configuracaoDiaSemanaInput.setPeriodos(buildDefaultPeriodoList());

      diaSemanaList.add(configuracaoDiaSemanaInput);
    }

    return diaSemanaList;
  }

  /**
   * Two periods per day, 08:00 to 12:00 and 13:00 to 17:00, which gives eight scheduled hours with
   * a one-hour gap; the list from Arrays.asList is fixed-size.
   */
  private List<ConfiguracaoPeriodoInput> buildDefaultPeriodoList() {
    return Arrays.asList(
        new ConfiguracaoPeriodoInput(PeriodoEnum.PRIMEIRO_PERIODO, "08:00", "12:00"),
        new ConfiguracaoPeriodoInput(PeriodoEnum.SEGUNDO_PERIODO, "13:00", "17:00"));
  }

  /**
   * The message is the CREATE action's description followed by the municipality id and the
   * duration; for localidade 42 and duration 20 it ends "da duração do agendamento do município 42
   * de 20 minutos."
   */
  protected void auditDuracao(Integer duracaoNew, Long municipio) {
    StringBuilder message = new StringBuilder();
    message
        .append(AuditoriaTipoAcao.CREATE.getDescription())
        .append(" da duração do agendamento do município ")
        .append(municipio)
        .append(" de ")
        .append(duracaoNew.toString())
        .append(" minutos.");

    auditoriaService.audit(
        AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .detalhes(message.toString())
            .build());
  }

  public AutorizarMunicipioAgendaPadraoCommand(
      final DAO dao,
      final ConfiguracaoHorariosMunicipioSave configuracaoHorariosMunicipioSave,
      final AuditoriaService auditoriaService) {
    this.dao = dao;
    this.configuracaoHorariosMunicipioSave = configuracaoHorariosMunicipioSave;
    this.auditoriaService = auditoriaService;
  }
}
