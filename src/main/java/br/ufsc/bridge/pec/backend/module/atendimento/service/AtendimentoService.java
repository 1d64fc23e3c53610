/*
 * Spring service that runs the lifecycle of an atendimento: listing and loading it, opening one,
 * saving an individual or vaccination record, cancelling, deleting and toggling the not-waited
 * status. Most mutating methods first take a pessimistic write lock on the atendimento through
 * writeLocker, and on its linked agendamento when there is one. Then they reload the entity, check
 * its status or input, run a command object that persists the change, and record it with an
 * auditor. When saving ends with keeping the cidadão in the list, a follow-up atendimento is
 * created through salvarAtendimento, and subscribers may be notified through the two publishers.
 * The class holds no mutable state of its own; every collaborator is an injected final field.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.service;

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum;
import br.gov.bradebex.esus.enums.StatusRevisaoAtendimentoDbEnum;
import br.gov.bradebex.esus.model.res.Atendimento;
import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.TbAntecedenteFamiliarCiap;
import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel;
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.PessimisticWriteLocker;
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaService;
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.auditor.AtendimentoProfissionalAuditor;
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.auditor.AtendimentoVacinacaoAuditor;
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command.AtendimentoIndividualSave;
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command.AtendimentoProfissionalRascunhoDelete;
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput;
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoObservacaoStatus;
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator.AtendimentoIndividualInputValidator;
import br.ufsc.bridge.pec.backend.module.atendimento.auditor.AtendimentoAuditor;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtenderSave;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoAlterarStatusUpdate;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoByIdDelete;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoByIdsQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoEditar;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoObservacaoByAtendimentoIdQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoPagingQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoProfissionalEmAtendimentoQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoSave;
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentosDoDiaPagingQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.CancelarAtendimento;
import br.ufsc.bridge.pec.backend.module.atendimento.command.CidadaoSendoAtendidoQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.PossuiAtendimentosNaoFinalizadosQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.StatusRevisaoAtendimentoByAtendimentoIdQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.StatusRevisaoAtendimentoUpdate;
import br.ufsc.bridge.pec.backend.module.atendimento.command.TipoAtendimentoProfissionalByCboAndObservacaoQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.command.UpdateResponsavelAtendimento;
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor;
import br.ufsc.bridge.pec.backend.module.atendimento.model.SalvarAtendimentoIndividualAuditoriaDto;
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum;
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.command.AtendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery;
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.auditor.PuericulturaAuditor;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.AntecedentesAuditorDto;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.service.AntecedenteService;
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.DesfechoAtendimentoInput;
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command.AtendimentoVacinacaoSave;
import br.ufsc.bridge.pec.backend.module.atendimento.validator.AtenderValidator;
import br.ufsc.bridge.pec.backend.module.atendimento.validator.AtendimentoInputValidator;
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.publisher.AgendaPublisher;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentoEditInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentoQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentosProfissionalPayload;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.EncaminhamentoInternoInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.NovoAtendimentoInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.PossuiAtendimentosNaoFinalizadosQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.subscription.AtendimentoPublisher;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.FinalizarAtendIndividualDto;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService;
import br.ufsc.bridge.pec.backend.module.registrotardio.command.RegistroTardioAuditor;
import br.ufsc.bridge.pec.backend.module.risco.RiscoSdcService;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException;
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao;

import java.time.Clock;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import lombok.val;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lombok's RequiredArgsConstructor builds the constructor from all final fields, so adding a
 * dependency means adding a private final field here.
 */
@Component
@RequiredArgsConstructor
@Slf4j
public class AtendimentoService {

  private final AtendimentoPagingQuery pagingQuery;
  private final AtendimentosDoDiaPagingQuery atendDiaQuery;
  private final AtendimentoIndividualSave atendimentoIndividualSave;
  private final AtendimentoSave save;
  private final AtendimentoAlterarStatusUpdate atendimentoAlterarStatusUpdate;
  private final ProntuarioService prontuarioService;
  private final CidadaoSendoAtendidoQuery cidadaoSendoAtendidoQuery;
  private final AtendimentoAuditor atendimentoAuditor;
  private final AtendimentoProfissionalAuditor atendimentoProfissionalAuditor;
  private final AtendimentoVacinacaoAuditor atendimentoVacinacaoAuditor;
  private final RegistroTardioAuditor registroTardioAuditor;
  private final ImpressaoAtendimentoAuditor impressaoAtendimentoAuditor;
  private final PuericulturaAuditor puericulturaAuditor;
  private final AtenderValidator validator;
  private final AtenderSave atenderSave;
  private final CancelarAtendimento cancelarAtendimento;
  private final AtendimentoByIdDelete atendimentoByIdDelete;
  private final AgendaService agendaService;
  private final AtendimentoEditar atendimentoEditar;
  private final TipoAtendimentoProfissionalByCboAndObservacaoQuery
      tipoAtendimentoProfissionalByCboAndObservacaoQuery;
  private final AtendimentoPublisher publisher;
  private final AtendimentoVacinacaoSave atendimentoVacinacaoSave;
  private final AtendimentoProfissionalRascunhoDelete atendimentoProfissionalRascunhoDelete;
  private final PossuiAtendimentosNaoFinalizadosQuery possuiAtendimentosNaoFinalizadosQuery;
  private final CidadaoService cidadaoService;
  private final StatusRevisaoAtendimentoByAtendimentoIdQuery
      statusRevisaoAtendimentoByAtendimentoIdQuery;
  private final AntecedenteService antecedenteService;
  /**
   * Row-lock helper used at the start of transactional writes; the atendimento lock is always
   * requested before the agendamento lock, so keep that order in new methods.
   */
  private final PessimisticWriteLocker writeLocker;
  private final AgendaPublisher agendaPublisher;
  private final AtendimentoProfissionalEmAtendimentoQuery atendimentoProfissionalEmAtendimentoQuery;
  private final AtendimentoObservacaoByAtendimentoIdQuery atendimentoObservacaoByAtendimentoIdQuery;
  private final AtendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery
      atendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery;
  private final AtendimentoIndividualInputValidator atendimentoIndividualInputValidator;
  private final AtendimentoProfissionalService atendimentoProfissionalService;
  private final AtendimentoByIdsQuery atendimentoByIdsQuery;
  private final UpdateResponsavelAtendimento updateResponsavelAtendimento;
  private final StatusRevisaoAtendimentoUpdate statusRevisaoAtendimentoUpdate;
  private final AtendimentoInputValidator atendimentoInputValidator;
  /**
   * Injected time source, used for the finishing timestamps of individual and vaccination saves.
   */
  private final Clock clock;
  private final RiscoSdcService riscoSdcService;
  /**
   * Feature-flag lookup; it gates the risk synchronisation at the end of
   * salvarAtendimentoIndividual.
   */
  private final Flags flags;

  /**
   * Pure delegation; filtering and paging are done entirely by the paging query, scoped to the
   * given unit and responsible professional.
   */
  public Page<Atendimento> getPage(
      AtendimentoQueryInput filter, Long idUbs, Long idResponsavel) {
    return pagingQuery.getPage(filter, idUbs, idResponsavel);
  }

  public Atendimento getAtendimento(Long id) throws EntityNotFoundException {
    // Reuses the batch query with a one-element set and takes the first result, so an id that
    // matches nothing surfaces as EntityNotFoundException instead of null.
    return atendimentoByIdsQuery.execute(Set.of(id)).stream()
        .findFirst()
        .orElseThrow(EntityNotFoundException::new);
  }

  /**
   * Batch variant without the not-found check; callers receive whatever list the query returns.
   */
  public List<Atendimento> getByIds(Set<Long> ids) {
    return atendimentoByIdsQuery.execute(ids);
  }

  /**
   * Runs in one transaction: lock, load, validate, snapshot the family history, save, take a
   * second snapshot, audit, clear the draft, then optionally enqueue a follow-up atendimento and
   * synchronise risks.
   */
  @Transactional
  public FinalizarAtendIndividualDto salvarAtendimentoIndividual(
      AtendimentoIndividualInput input, AuthContext authContext) {
    UserPrincipal userPrincipal = authContext.getPrincipal();

    final long atendimentoId = input.getId();
    // Locking before loading means two concurrent saves of the same atendimento are serialised, so
    // the second one reads the state the first one committed.
    writeLocker.useLockAtendimento(atendimentoId);
    final Atendimento atendimento = this.getAtendimento(atendimentoId);
    final boolean isRegistroTardio = atendimento.getRegistroTardio();
    final AtendimentoProfissional atendimentoProfissional =
        atendimentoProfissionalService.getById(atendimento.getAtendimentoProfissional().getId());
    final Long atendimentoProfissionalId = atendimentoProfissional.getId();
    // Validation runs against the professional record already attached to this atendimento, and
    // any violation throws before anything is written.
    atendimentoIndividualInputValidator
        .validate(input, atendimentoProfissionalId, userPrincipal)
        .throwIfInvalid(true);
    final TipoAtendimentoProfissionalEnum tipoAtendProf =
        TipoAtendimentoProfissionalEnum.getById(
            atendimentoProfissional.getTipoAtendimentoProfissional().getId());
    final Long prontuarioId = atendimento.getProntuario().getId();
    // The puericultura audit text is built from the incoming objetivo before the save runs, and it
    // is carried into the audit DTO further down.
    final String auditoriaPuericultura =
        puericulturaAuditor.auditPuericultura(input.getObjetivo(), atendimentoId);
    // This first read must happen before atendimentoIndividualSave, because the save can change
    // these rows; the reload further down gives the after-state for the audit comparison.
    final var antecedentesFamiliaresPersistidos =
        antecedenteService.loadAntecedenteFamiliarCiapsByProntuarioId(prontuarioId);
    final var antecedentesFamiliaresBeforeSave =
        buildAntecedentesFamiliaresSnapshot(antecedentesFamiliaresPersistidos);
    // A late registration (registro tardio) is closed with its own start time instead of now. For
    // example, a record started at 09:00 and saved at 15:00 is finished at 09:00, while a normal
    // one is finished at 15:00 on the injected clock.
    final Date dataFinalizarAtendimento =
        isRegistroTardio ? atendimento.getDataHorarioInicio() : Date.from(clock.instant());

    final FinalizarAtendIndividualDto finalizado =
        atendimentoIndividualSave.execute(
            input,
            userPrincipal,
            dataFinalizarAtendimento,
            atendimentoProfissionalId,
            isRegistroTardio,
            false);

    final var antecedentesFamiliaresAfterSave =
        antecedenteService.loadAntecedenteFamiliarCiapsByProntuarioId(prontuarioId);
    final var antecedentesFamiliaresAfterSaveMap =
        buildAntecedentesFamiliaresSnapshot(antecedentesFamiliaresAfterSave);

    // Constructor order is observations, history items, CID10, CIAP for the before-state, then
    // observations, CID10, CIAP for the after-state. The snapshot record stores CIAP before CID10,
    // so match arguments by accessor name, not by position.
    final var antecedentesAuditorDto =
        new AntecedentesAuditorDto(
            antecedentesFamiliaresBeforeSave.observacoesById(),
            antecedenteService.loadItensHistoricoByAtendProf(atendimentoProfissionalId),
            antecedentesFamiliaresBeforeSave.cid10ById(),
            antecedentesFamiliaresBeforeSave.ciapById(),
            antecedentesFamiliaresAfterSaveMap.observacoesById(),
            antecedentesFamiliaresAfterSaveMap.cid10ById(),
            antecedentesFamiliaresAfterSaveMap.ciapById());

    final AtendimentoObservacao atendimentoObservacao =
        atendimentoObservacaoByAtendimentoIdQuery.execute(atendimentoId);
    final AtendObservacaoResponsavel responsavelObservacao =
        atendimentoObservacaoResponsavelByAtendObsIdAndLotacaoIdQuery.execute(
            atendimentoObservacao != null ? atendimentoObservacao.getId() : null,
            userPrincipal.getAcesso().getId());
    // A missing plano passes null for the observation flag rather than false, leaving that case to
    // AtendimentoObservacaoStatus.from.
    final AtendimentoObservacaoStatus atendObsStatus =
        AtendimentoObservacaoStatus.from(
            responsavelObservacao,
            atendimentoObservacao,
            input.getPlano() != null ? input.getPlano().isObservacao() : null);

    // The professional type used for auditing is recomputed from the user's CBO and whether they
    // are the observation's responsible, so it can differ from the type stored on the professional
    // record.
    final TipoAtendimentoProfissionalEnum computedTipoAtendProf =
        tipoAtendimentoProfissionalByCboAndObservacaoQuery.execute(
            atendimento,
            tipoAtendProf,
            userPrincipal.getAcesso().getCboId(),
            atendObsStatus.isProfissionalResponsavel());

    // The draft is removed only after the final save succeeded; if anything above throws, the
    // transaction rolls back and the draft survives.
    atendimentoProfissionalRascunhoDelete.execute(atendimentoProfissionalId);

    // Late registrations and regular saves go to different auditors, but with the same arguments.
    if (isRegistroTardio) {
      registroTardioAuditor.auditFinalizarRegistro(
          atendimentoId,
          input,
          new SalvarAtendimentoIndividualAuditoriaDto(
              antecedentesAuditorDto, auditoriaPuericultura),
          userPrincipal,
          computedTipoAtendProf);
    } else {
      atendimentoProfissionalAuditor.auditSalvarAtendimentoIndividual(
          atendimentoId,
          input,
          new SalvarAtendimentoIndividualAuditoriaDto(
              antecedentesAuditorDto, auditoriaPuericultura),
          userPrincipal,
          computedTipoAtendProf);
    }

    final var desfecho = input.getFinalizacao().getDesfechoAtendimento();
    final var hasObservacao = atendObsStatus.getHasObservacao();
    // Late registrations never enqueue a follow-up. Without an observation, the keep-in-list path
    // decides by itself whether to enqueue. With an observation, a follow-up flagged as
    // observation is created only when manterCidadaoLista is set.
    if (!isRegistroTardio && !hasObservacao) {
      this.finalizacaoAtendimentoManterNaLista(userPrincipal, desfecho, atendimentoId);
    } else if (!isRegistroTardio && desfecho.getManterCidadaoLista()) {
      this.finalizacaoAtendimentoObservacao(userPrincipal, desfecho.getAtendimento(), atendimentoId);
    }

    // Risk synchronisation runs only while the PILOTO_RISCOS_SDC flag is enabled, using the
    // prontuário of the saved atendimento.
    if (flags.isEnabled(FlagPath.PILOTO_RISCOS_SDC)) {
      riscoSdcService.sincronizarRiscos(
          finalizado.getAtendimento().getProntuario().getId(),
          authContext,
          input,
          finalizado.getAtendProf(),
          atendimento);
    }

    return finalizado;
  }

  /**
   * Builds three maps keyed by family-antecedent id. An empty list yields three empty maps, and a
   * repeated id keeps the values of its last occurrence. An absent CIAP or CID10 relation is
   * stored as a null value, so the key is still present.
   */
  private AntecedentesFamiliaresSnapshot buildAntecedentesFamiliaresSnapshot(
      List<TbAntecedenteFamiliarCiap> antecedentesFamiliares) {
    final Map<Long, String> observacoesById = new HashMap<>();
    final Map<Long, Long> ciapById = new HashMap<>();
    final Map<Long, Long> cid10ById = new HashMap<>();
    antecedentesFamiliares.forEach(
        antecedente -> {
          final Long antecedenteId = antecedente.getId();
          observacoesById.put(antecedenteId, normalizeObservacao(antecedente.getObservacao()));
          ciapById.put(
              antecedenteId, antecedente.getCiapMS() != null ? antecedente.getCiapMS().getId() : null);
          cid10ById.put(
              antecedenteId,
              antecedente.getCid10() != null ? (long) antecedente.getCid10().getId() : null);
        });
    return new AntecedentesFamiliaresSnapshot(observacoesById, ciapById, cid10ById);
  }

  private String normalizeObservacao(String observacao) {
    // Trims and maps null to an empty string, so "  asma " becomes "asma" and both null and "   "
    // become "", which makes them equal in the snapshots.
    return observacao != null ? observacao.trim() : "";
  }

  /**
   * Immutable holder for one before or after view of the family antecedents.
   */
  private record AntecedentesFamiliaresSnapshot(
      Map<Long, String> observacoesById, Map<Long, Long> ciapById, Map<Long, Long> cid10ById) {}

  /**
   * Same shape as the individual save but simpler: lock, save, clear draft, audit, then the
   * keep-in-list finalisation; there is no observation or late-registration branch.
   */
  @Transactional
  public Vacinacao salvarAtendimentoVacinacao(
      AtendimentoVacinacaoInput input, UserPrincipal userPrincipal) {
    writeLocker.useLockAtendimento(input.getId());
    // The single instant is reused as the save's end time and in the audit, so both record the
    // same moment.
    final var dataFim = Instant.now(clock);

    final var atendimento = getAtendimento(input.getId());
    final var atendimentoVacinacao =
        atendimentoVacinacaoSave.execute(
            input, userPrincipal, dataFim, atendimento.getAtendimentoProfissional().getId(), false);

    // The draft id is taken from the professional record returned by the save, not from the loaded
    // atendimento.
    atendimentoProfissionalRascunhoDelete.execute(
        atendimentoVacinacao.getVacinacao().getAtendProf().getId());

    atendimentoVacinacaoAuditor.auditSalvarAtendimentoVacinacao(
        atendimentoVacinacao.getVacinacao().getAtendProf(),
        input,
        userPrincipal,
        dataFim,
        atendimentoVacinacao.getAgendamentoId());

    this.finalizacaoAtendimentoManterNaLista(
        userPrincipal,
        input.getFinalizacaoVacinacao().getDesfechoAtendimento(),
        atendimentoVacinacao.getVacinacao().getAtendProf().getAtendimento().getId());

    return atendimentoVacinacao.getVacinacao();
  }

  /**
   * Public so other flows can reuse it. Nothing happens unless manterCidadaoLista is exactly TRUE,
   * where null counts as false, and an encaminhamento is present.
   */
  public void finalizacaoAtendimentoManterNaLista(
      UserPrincipal userPrincipal, DesfechoAtendimentoInput desfechoAtendimento, Long idAtendimento) {
    if (Boolean.TRUE.equals(desfechoAtendimento.getManterCidadaoLista())) {
      // manter no atendimento - incluir em novo atendimento - caso o profissional definiu um novo
      // encaminhamento
      val encaminhamento = desfechoAtendimento.getAtendimento();
      if (encaminhamento != null) {
        val idCidadao = cidadaoService.getCidadaoByAtendimentoId(idAtendimento).getId();
        // The new atendimento belongs to the same cidadão and is linked to the finished one
        // through idAtendimento. It skips AtendimentoInputValidator and uses the current user's
        // unit.
        val atendimento =
            salvarAtendimento(
                new NovoAtendimentoInput(
                    idCidadao,
                    encaminhamento.getAgendado(),
                    encaminhamento.getEquipe(),
                    encaminhamento.getResponsavel(),
                    encaminhamento.getTiposServico()),
                userPrincipal,
                idAtendimento,
                false);
        // Subscribers are notified only for a scheduled follow-up: the atendimento channel by unit
        // and late-registration flag, and the agenda channel for the responsible professional's
        // id.
        if (encaminhamento.getAgendado() != null) {
          publisher.publish(
              atendimento.getUnidadeSaude().getId(), atendimento.getRegistroTardio());
          agendaPublisher.publish(atendimento.getResponsavel().getId().longValue());
        }
      }
    }
  }

  /**
   * Always creates the follow-up, flagged as observation and never scheduled. A null
   * encaminhamento still creates one, with null team and responsible and an empty service-type
   * list. No publisher is called here.
   */
  public void finalizacaoAtendimentoObservacao(
      UserPrincipal userPrincipal, EncaminhamentoInternoInput encaminhamento, Long idAtendimento) {
    val idCidadao = cidadaoService.getCidadaoByAtendimentoId(idAtendimento).getId();
    salvarAtendimento(
        new NovoAtendimentoInput(
            idCidadao,
            null,
            encaminhamento != null ? encaminhamento.getEquipe() : null,
            encaminhamento != null ? encaminhamento.getResponsavel() : null,
            encaminhamento != null ? encaminhamento.getTiposServico() : Collections.emptyList()),
        userPrincipal,
        idAtendimento,
        true);
  }

  /**
   * Entry point for a new atendimento from the client. The agendamento is locked before
   * validation, so the checked scheduling state cannot change before the save in the same
   * transaction.
   */
  @Transactional
  public Atendimento validarESalvarAtendimento(
      NovoAtendimentoInput input, UserPrincipal userPrincipal) {
    if (input.getAgendado() != null) {
      writeLocker.useLockUpdateAgendamento(input.getAgendado());
    }
    atendimentoInputValidator.validate(input, userPrincipal).throwIfInvalid();

    // A top-level atendimento has no predecessor and is not an observation follow-up.
    return this.salvarAtendimento(input, userPrincipal, null, false);
  }

  /**
   * Shared by the validated entry point and the finalisation paths; it performs no validation
   * itself, so callers must validate first when needed.
   */
  protected Atendimento salvarAtendimento(
      NovoAtendimentoInput input,
      UserPrincipal userPrincipal,
      Long idAtendimento,
      Boolean isObservacao) {
    // A prontuário is created on demand, so the first atendimento of a cidadão also creates their
    // prontuário.
    final Prontuario prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(input.getCidadao());

    final Atendimento atendimento =
        save.execute(
            input,
            userPrincipal.getAcesso().getUnidadeSaudeId(),
            prontuario,
            idAtendimento,
            isObservacao);

    // Auditing uses the id of the saved entity, so it must follow save.execute.
    atendimentoAuditor.auditSalvarAtendimento(userPrincipal, atendimento.getId());

    return atendimento;
  }

  /**
   * The registroTardio argument lets callers check the late-registration list separately from the
   * regular one.
   */
  public boolean isCidadaoSendoAtendido(
      Long idCidadao, Long idUnidadeSaude, Boolean registroTardio) {
    return cidadaoSendoAtendidoQuery.execute(idCidadao, idUnidadeSaude, registroTardio);
  }

  public List<Long> cidadaosSendoAtendido(Collection<Long> idsCidadao, Long idUnidadeSaude) {
    // The batch check always looks at the regular list, never the late-registration one.
    return cidadaoSendoAtendidoQuery.executeList(idsCidadao, idUnidadeSaude, false);
  }

  /**
   * Starts attending an atendimento as the current user. For a late registration the original
   * start time is kept, otherwise the current time is used; Boolean.TRUE.equals treats a null flag
   * as a regular atendimento.
   */
  @Transactional
  public Atendimento atender(
      Long atendimentoId,
      TipoAtendimentoProfissionalEnum tipoAtendProf,
      UserPrincipal userPrincipal) {

    writeLocker.useLockAtendimento(atendimentoId);
    Atendimento atendimento = getAtendimento(atendimentoId);
    Long acessoId = userPrincipal.getAcesso().getId();
    Date dataHorarioInicioAtendimento =
        Boolean.TRUE.equals(atendimento.getRegistroTardio())
            ? atendimento.getDataHorarioInicio()
            : new Date();

    // Locks the agendamento after the atendimento, in the same order used by the other
    // state-changing methods.
    if (atendimento.getAgendadoId() != null) {
      writeLocker.useLockUpdateAgendamento(atendimento.getAgendadoId());
    }
    validator.validate(atendimento, userPrincipal, tipoAtendProf);

    // Read before atenderSave so the save and the audit both know whether this user already had an
    // open professional record here, as opposed to one it creates.
    Boolean isEmAtendimento =
        atendimentoProfissionalEmAtendimentoQuery.exists(atendimento.getId(), acessoId);

    // The previous review status is captured before the save so the audit can record the
    // transition.
    final StatusRevisaoAtendimentoDbEnum subStatusAnterior =
        statusRevisaoAtendimentoByAtendimentoIdQuery.execute(atendimento.getId());

    Atendimento atendido =
        atenderSave.execute(
            atendimento, tipoAtendProf, acessoId, dataHorarioInicioAtendimento, isEmAtendimento);
    atendimentoAuditor.auditAtender(
        atendido.getId(), tipoAtendProf, userPrincipal, isEmAtendimento, subStatusAnterior);

    return atendido;
  }

  /**
   * Moves the atendimento to AGUARDANDO_RETIFICACAO and makes the professional stored in the
   * record's estágio the responsible. No write lock is taken here.
   */
  @Transactional
  public Atendimento enviarAtendimentoParaRetificacao(Long idAtendimento) {
    Atendimento atendimento = getAtendimento(idAtendimento);
    AtendimentoProfissional atendimentoProfissional =
        atendimentoProfissionalService.getById(atendimento.getAtendimentoProfissional().getId());

    // The status is set by numeric id through the enum's getId.
    statusRevisaoAtendimentoUpdate.execute(
        idAtendimento, StatusRevisaoAtendimentoDbEnum.AGUARDANDO_RETIFICACAO.getId());
    updateResponsavelAtendimento.execute(
        idAtendimento, atendimentoProfissional.getEstagio().getId());

    return atendimento;
  }

  /**
   * Cancels without a lock or status check. The professional type is read before cancelling, and
   * the auditors receive the entity loaded before cancellation.
   */
  @Transactional
  public Atendimento cancelar(Long idAtendimento, UserPrincipal userPrincipal) {
    Atendimento atendimento = getAtendimento(idAtendimento);
    AtendimentoProfissional atendimentoProfissional =
        atendimentoProfissionalService.getById(atendimento.getAtendimentoProfissional().getId());
    Long tipoAtendimentoProfissionalId =
        atendimentoProfissional.getTipoAtendimentoProfissional().getId();

    final Atendimento atendimentoCancelado = cancelarAtendimento.execute(idAtendimento);

    if (Boolean.TRUE.equals(atendimento.getRegistroTardio())) {
      registroTardioAuditor.auditCancelarRegistro(userPrincipal, atendimento);
    } else {
      atendimentoAuditor.auditCancelarAtendimento(
          atendimento, userPrincipal, tipoAtendimentoProfissionalId);
    }
    return atendimentoCancelado;
  }

  @Transactional
  public Atendimento informarNaoAguardou(long idAtendimento, UserPrincipal userPrincipal) {
    writeLocker.useLockAtendimento(idAtendimento);
    Atendimento atendimento = getAtendimento(idAtendimento);

    if (atendimento.getAgendadoId() != null) {
      writeLocker.useLockUpdateAgendamento(atendimento.getAgendadoId());
    }

    // Only an atendimento still waiting can be marked as not waited; any other current status
    // throws HttpBadRequest.
    verificarEstado(atendimento, StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.getId());

    atendimento =
        atendimentoAlterarStatusUpdate.execute(atendimento, StatusAtendimentoDbEnum.NAO_AGUARDOU);
    atendimentoAuditor.auditInformarNaoAguardou(atendimento.getId(), userPrincipal);

    return atendimento;
  }

  @Transactional
  public Atendimento cancelarNaoAguardou(long idAtendimento, UserPrincipal userPrincipal) {
    writeLocker.useLockAtendimento(idAtendimento);
    Atendimento atendimento = getAtendimento(idAtendimento);

    if (atendimento.getAgendadoId() != null) {
      writeLocker.useLockUpdateAgendamento(atendimento.getAgendadoId());
    }

    verificarEstado(atendimento, StatusAtendimentoDbEnum.NAO_AGUARDOU.getId());

    final boolean sendoAtendido =
        isCidadaoSendoAtendido(
            atendimento.getProntuario().getCidadao().getId(),
            atendimento.getUnidadeSaude().getId(),
            false);
    // Without this check, restoring would put the cidadão in the list twice; the request is
    // rejected with a 400 instead.
    if (sendoAtendido) {
      throw new HttpBadRequest("Este cidadão já está na lista de atendimento.");
    }

    atendimento =
        atendimentoAlterarStatusUpdate.execute(
            atendimento, StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO);
    atendimentoAuditor.auditCancelarNaoAguardou(atendimento.getId(), userPrincipal);

    return atendimento;
  }

  @Transactional
  public Atendimento excluir(Long idAtendimento, UserPrincipal userPrincipal) {
    // Uses the unit of the user's current access, so the ownership check below compares against
    // that unit.
    return excluir(idAtendimento, userPrincipal.getAcesso().getUnidadeSaudeId(), userPrincipal);
  }

  /**
   * Deletes a waiting atendimento after checking that it belongs to the given unit and is still
   * AGUARDANDO_ATENDIMENTO.
   */
  @Transactional
  public Atendimento excluir(
      Long idAtendimento, Long idUnidadeSaude, UserPrincipal userPrincipal) {
    writeLocker.useLockAtendimento(idAtendimento);
    Atendimento atendimento = getAtendimento(idAtendimento);

    if (atendimento.getAgendadoId() != null) {
      writeLocker.useLockUpdateAgendamento(atendimento.getAgendadoId());
    }

    if (!idUnidadeSaude.equals(atendimento.getUnidadeSaude().getId())) {
      throw new HttpBadRequest(
          "Somente lotações desta unidade de saúde podem alterar este atendimento.");
    }

    verificarEstado(atendimento, StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.getId());
    // Linked scheduling is detached through the agenda service before the row is deleted.
    if (atendimento.getAgendado() != null) {
      agendaService.removerListaAtendimento(atendimento.getAgendado().getId());
    }

    atendimentoByIdDelete.execute(atendimento.getId());

    // The auditors use the cidadão id read from the entity loaded before deletion, since the row
    // no longer exists afterwards.
    if (atendimento.getRegistroTardio()) {
      registroTardioAuditor.auditExcluirRegistro(
          atendimento.getProntuario().getCidadao().getId(), userPrincipal);
    } else {
      atendimentoAuditor.auditExcluirAtendimento(
          atendimento.getProntuario().getCidadao().getId(), userPrincipal);
    }

    return atendimento;
  }

  /**
   * Optimistic-style guard run after locking. For example, if the expected id is that of
   * AGUARDANDO_ATENDIMENTO but another user already changed the status, the ids differ and the
   * request fails with a 400. Long ids are compared with equals, not by reference.
   */
  protected void verificarEstado(
      Atendimento atendimento, Long idStatusAtendimentoEsperado) {
    if (!atendimento.getStatusAtendimento().getId().equals(idStatusAtendimentoEsperado)) {
      throw new HttpBadRequest("Este atendimento foi alterado por outro usuário.");
    }
  }

  /**
   * Wraps one page of professional records for the atendimento into the GraphQL payload, with its
   * content and paging info.
   */
  @Transactional
  public AtendimentosProfissionalPayload atendimentosDoDia(
      Long idAtendimento, Long idUnidadeSaude) {
    Page<AtendimentoProfissional> page = atendDiaQuery.getPage(idAtendimento, idUnidadeSaude);

    return new AtendimentosProfissionalPayload(page.getContent(), new PageInfo(page));
  }

  @Transactional
  public Atendimento editarAtendimento(AtendimentoEditInput input, UserPrincipal userPrincipal) {
    final Atendimento atendimento = atendimentoEditar.execute(input);

    atendimentoAuditor.auditEditarAtendimento(atendimento.getId(), userPrincipal);

    return atendimento;
  }

  /**
   * Delegates the check to the query, scoped to the given unit.
   */
  public Boolean possuiAtendimentosNaoFinalizados(
      PossuiAtendimentosNaoFinalizadosQueryInput input, Long idUbs) {
    return possuiAtendimentosNaoFinalizadosQuery.execute(input, idUbs);
  }

  /**
   * Only records an audit entry for the attendance declaration; the declaration itself is not
   * produced here.
   */
  public void auditGerarDeclaracaoComparecimento(
      Long atendimentoId, UserPrincipal userPrincipal) {
    impressaoAtendimentoAuditor.auditGerarDeclaracaoComparecimento(
        atendimentoId, userPrincipal);
  }
}
