/*
 * Serves as the citizen service layer, sitting between the API-facing callers and a set of query
 * and command objects, most of which it calls directly. Several methods build QueryDSL queries of
 * their own through the DAO, over citizens, citizen groups, medical records, appointments and
 * base-unification records. Searches first pass their filter through processarDadosDeUnificacao,
 * which can swap a typed CPF or CNS for the ids of the matching group master citizens. Reads by id
 * and removal or reactivation are audited with the caller's principal. Writes run in Spring
 * transactions.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service;

import static br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo.cidadaoGrupo;
import static br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario;
import static br.ufsc.bridge.pec.backend.common.util.DateUtils.atStartOfDay;
import static br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado;
import static br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao;
import static br.ufsc.bridge.pec.model.unificacaobase.q4.QCidadaoUnificacaoBase.cidadaoUnificacaoBase;

import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.integration.CuidadoCompartilhadoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.module.atendimento.command.CidadaoSendoAtendidoQuery;
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao;
import br.ufsc.bridge.pec.backend.module.cidadao.command.BeneficiarioBolsaFamiliaByCidadaoIdsQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoAuditor;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByAgendadoIdQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByCpfOrCnsQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByIdQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoByProntuarioIdQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoContatoUpdate;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoEmailUpdate;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoReactivate;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoRemove;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoUnificacoesQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaosByAtendimentoIdsQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaosByIdsQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaosQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.ContatoCidadaoByIdQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.command.InformacoesSocioEconomicasDWByCidadaoIdQuery;
import br.ufsc.bridge.pec.backend.module.cidadao.model.BeneficiarioBolsaFamiliaDto;
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoUnificacoesDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoPossuiAgendamentoFuturoQueryInputDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaosQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.ContatoCidadaoDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.InformacoesSocioEconomicasDWDto;
import br.ufsc.bridge.pec.backend.module.sdc.command.PesoCidadaoByProntuarioIdAndLimitDateQuery;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao;
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum;

import com.querydsl.core.Tuple;
import com.querydsl.jpa.impl.JPAQuery;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class CidadaoService {

  DAO dao;
  CidadaosQuery pagingQuery;
  CidadaoByIdQuery byIdQuery;
  CidadaoRemove remove;
  CidadaoReactivate reactivate;
  CidadaoAuditor auditor;
  CidadaoUnificacoesQuery unificacoes;
  CuidadoCompartilhadoIntegrationEsusService cuidadoCompartilhadoIntegrationEsusService;
  CidadaoContatoUpdate updateContatoQuery;
  CidadaoEmailUpdate updateEmailQuery;
  ContatoCidadaoByIdQuery contatoCidadaoByIdQuery;
  CidadaoSendoAtendidoQuery cidadaoSendoAtendidoQuery;
  Configuracao configuracao;
  CidadaoByProntuarioIdQuery cidadaoByProntuarioIdQuery;
  CidadaosByIdsQuery cidadaosByIdsQuery;
  InformacoesSocioEconomicasDWByCidadaoIdQuery informacoesSocioEconomicasDWByCidadaoIdQuery;
  /**
   * Source of the current date for age calculation.
   */
  Clock clock;
  BeneficiarioBolsaFamiliaByCidadaoIdsQuery beneficiarioBolsaFamiliaByCidadaoIdsQuery;
  CidadaoByCpfOrCnsQuery cidadaoByCpfOrCnsQuery;
  CidadaosByAtendimentoIdsQuery cidadaosByAtendimentoIdsQuery;
  PesoCidadaoByProntuarioIdAndLimitDateQuery pesoCidadaoByProntuarioIdAndLimitDateQuery;
  CidadaoByAgendadoIdQuery cidadaoByAgendadoIdQuery;

  /**
   * The filter is changed in place before paging, so a numeric CPF or CNS query may reach the
   * paging query as an id list instead of text.
   */
  public Page<Cidadao> getPage(final CidadaosQueryInput filter) {
    processarDadosDeUnificacao(filter);
    return this.pagingQuery.getPage(filter);
  }

  public List<CidadaoBasicoDto> getComboItems(final CidadaosQueryInput filter) {
    processarDadosDeUnificacao(filter);
    return this.pagingQuery.getComboItems(filter, false);
  }

  /**
   * The second argument comes from configuration rather than the hard-coded false used by
   * getComboItems.
   */
  public List<CidadaoBasicoDto> getComboItemsByPropriedade(final CidadaosQueryInput filter) {
    processarDadosDeUnificacao(filter);
    return this.pagingQuery.getComboItems(
        filter, configuracao.get(Configuracao.buscaCidadaoPorPropriedades));
  }

  public List<CidadaoBasicoDto> getComboAdItems(
      final CidadaosQueryInput filter, final Long equipeAcessoId) {
    processarDadosDeUnificacao(filter);
    return this.pagingQuery.getComboAdItems(filter, equipeAcessoId);
  }

  /**
   * Pages the citizens suggested as matches for one base-unification record. The record's CNS and
   * CPF, plus the name filter and birth date of its linked citizen, are each used to look up ids.
   * The page is then restricted to the union of those ids.
   */
  public Page<Cidadao> getPageSugeridoUnificacaoBase(final Long idCidadaoUnificacaoBase) {
    final Tuple tuple =
        dao.queryFactory()
            .select(
                cidadaoUnificacaoBase.cns,
                cidadaoUnificacaoBase.cpf,
                QCidadao.cidadao.nomeFiltro,
                cidadao.dataNascimento)
            .from(cidadaoUnificacaoBase)
            .join(cidadaoUnificacaoBase.cidadao(), cidadao)
            .where(cidadaoUnificacaoBase.id.eq(idCidadaoUnificacaoBase))
            .fetchOne();

    final List<Long> idsCidadaoMaster =
        buildListIdsToQuery(tuple); // Esquema do tuple [cns, cpf, nomeFiltro, dataNascimento]

    final CidadaosQueryInput filter = new CidadaosQueryInput();
    filter.setIdCidadaoList(idsCidadaoMaster);
    return this.pagingQuery.getPage(filter);
  }

  /**
   * Concatenates three independent id lookups. The lists are appended without merging, so one
   * citizen found by CNS and again by CPF appears twice. A blank CNS or CPF, or a null birth date,
   * skips that lookup, and skipping all three yields an empty list.
   */
  private List<Long> buildListIdsToQuery(Tuple tuple) {
    List<Long> idsCidadaoMaster = new ArrayList<>();

    final String cns = tuple.get(cidadaoUnificacaoBase.cns);
    if (StringUtils.isNotBlank(cns)) {
      idsCidadaoMaster.addAll(getIdsCidadaoMasterByCns(cns));
    }

    final String cpf = tuple.get(cidadaoUnificacaoBase.cpf);
    if (StringUtils.isNotBlank(cpf)) {
      idsCidadaoMaster.addAll(getIdsCidadaoMasterByCpf(cpf));
    }

    final Date dataNasc = tuple.get(cidadao.dataNascimento);
    if (dataNasc != null) {
      final CidadaosQueryInput byNameFilter = new CidadaosQueryInput();
      byNameFilter.setQuery(tuple.get(QCidadao.cidadao.nomeFiltro));
      // The date's string form must match yyyy-MM-dd or parse throws DateTimeParseException. The
      // name lookup is combined with the birth date, so a name match alone is not enough.
      final LocalDate dataNascimento =
          LocalDate.parse(dataNasc.toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
      byNameFilter.setDataNascimento(dataNascimento);
      idsCidadaoMaster.addAll(this.pagingQuery.getIdList(byNameFilter));
    }

    return idsCidadaoMaster;
  }

  public Cidadao load(final Long id) {
    return byIdQuery.execute(id);
  }

  /**
   * Ids with no loaded citizen are absent from the returned map. A citizen loaded twice simply
   * overwrites its own entry. Today is read from the injected clock, so the age follows that
   * clock's zone.
   */
  public Map<Long, Period> getIdadeCidadaosByCidadaoId(final Set<Long> cidadaoIds) {
    final List<Cidadao> cidadaos = loadCidadaosByIds(cidadaoIds);

    final LocalDate now = LocalDate.now(clock);

    return cidadaos.stream()
        .collect(
            HashMap::new,
            (map, cidadao) ->
                map.put(
                    cidadao.getId(),
                    DateUtils.getPeriodBetweenLocalDates(
                        DateUtils.asLocalDate(cidadao.getDataNascimento()), now)),
            HashMap::putAll);
  }

  /**
   * Every read through this method writes a READ audit entry for the caller after loading. load()
   * does the same lookup without auditing.
   */
  public Cidadao getCidadao(final Long id, final UserPrincipal userPrincipal) {
    final Cidadao cidadao = byIdQuery.execute(id);
    auditor.audit(id, AuditoriaTipoAcao.READ, userPrincipal);
    return cidadao;
  }

  /**
   * Removal runs before the REMOVE audit, so if removal throws, no audit is attempted.
   */
  @Transactional
  public void remove(final Long cidadaoId, final UserPrincipal userPrincipal) {
    remove.execute(cidadaoId);
    auditor.audit(cidadaoId, AuditoriaTipoAcao.REMOVE, userPrincipal);
  }

  @Transactional
  public Cidadao reactivate(final Long cidadaoId, final UserPrincipal userPrincipal) {
    // The ACTIVATION audit is issued before the reactivation command runs.
    auditor.audit(cidadaoId, AuditoriaTipoAcao.ACTIVATION, userPrincipal);
    return reactivate.execute(cidadaoId, userPrincipal);
  }

  /**
   * Checks for a duplicate CNS among only those citizens flagged ativoParaExibicao. When ignoreId
   * is given, for example the citizen being edited, that row is excluded so it does not count as
   * its own duplicate.
   */
  public boolean isCnsJaCadastrado(final String cns, @Nullable final Long ignoreId) {
    final JPAQuery<?> query =
        dao.queryFactory()
            .query()
            .from(cidadao)
            .where(cidadao.cns.eq(cns).and(cidadao.ativoParaExibicao.isTrue()));
    if (ignoreId != null) {
      // A second where call is ANDed with the first condition in QueryDSL.
      query.where(cidadao.id.ne(ignoreId));
    }

    return query.fetchCount() > 0;
  }

  /**
   * Same rule as isCnsJaCadastrado, applied to the CPF column.
   */
  public boolean isCpfJaCadastrado(final String cpf, @Nullable final Long ignoreId) {
    final JPAQuery<?> query =
        dao.queryFactory()
            .query()
            .from(cidadao)
            .where(cidadao.cpf.eq(cpf).and(cidadao.ativoParaExibicao.isTrue()));
    if (ignoreId != null) {
      query.where(cidadao.id.ne(ignoreId));
    }
    return query.fetchCount() > 0;
  }

  public List<CidadaoUnificacoesDto> getUnificacoesCidadao(final Long idCidadao) {
    return unificacoes.getUnificacoes(idCidadao);
  }

  /**
   * Checks whether the citizen has any future appointment across every medical record in its
   * record group. Records are self-joined on coProntuarioGrupo, so a record belonging to another
   * citizen of the same group counts too. Although agendado is left-joined, the where clause
   * filters on its fields, so records without appointments drop out. An appointment counts when
   * its situation is AGENDADO and it starts at or after the start of the reference day, so an
   * earlier slot on that same day still counts.
   */
  public boolean hasAgendamentoFuturo(final CidadaoPossuiAgendamentoFuturoQueryInputDto input) {
    final QProntuario prontuarioGrupo = new QProntuario("prontuarioGrupoCidadao");
    final JPAQuery<?> query =
        dao.queryFactory()
            .select(agendado.id)
            .from(QProntuario.prontuario)
            .innerJoin(prontuarioGrupo)
            .on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.coProntuarioGrupo))
            .leftJoin(agendado)
            .on(agendado.prontuario().id.eq(QProntuario.prontuario.id))
            .where(
                prontuarioGrupo
                    .cidadaoId
                    .eq(input.getId())
                    .and(agendado.horarioInicial.goe(atStartOfDay(input.getDataReferencia())))
                    .and(agendado.situacaoAgendamento().id.eq(SituacaoAgendamentoEnum.AGENDADO.getId())));
    return query.fetchCount() > 0;
  }

  /**
   * Returns the master citizen id of each group entry carrying this CNS, one per matching row, so
   * ids can repeat. A blank CNS returns an empty list without querying.
   */
  public List<Long> getIdsCidadaoMasterByCns(final String cns) {
    if (StringUtils.isBlank(cns)) {
      return Collections.emptyList();
    }
    return dao.queryFactory()
        .select(cidadao.id)
        .from(cidadaoGrupo)
        .join(cidadaoGrupo.cidadaoMaster(), cidadao)
        .where(cidadaoGrupo.cns.eq(cns))
        .fetch();
  }

  /**
   * Mirrors getIdsCidadaoMasterByCns on the CPF column. It has no blank check of its own, so
   * callers that pass a blank CPF get a query on it.
   */
  public List<Long> getIdsCidadaoMasterByCpf(final String cpf) {
    return dao.queryFactory()
            .select(cidadao.id)
            .from(cidadaoGrupo)
            .join(cidadaoGrupo.cidadaoMaster(), cidadao)
            .where(cidadaoGrupo.cpf.eq(cpf))
            .fetch();
  }

  /**
   * Rewrites a free-text filter into an id filter when the text is a document number. Dots,
   * hyphens, slashes, apostrophes and spaces are stripped, so "123.456.789-09" becomes
   * "12345678909". NumberUtils.isDigits rejects an empty result, so a query made only of
   * separators stays textual. The query is cleared only when ids are found. Otherwise the original
   * text search runs unchanged.
   */
  public void processarDadosDeUnificacao(CidadaosQueryInput filtro) {
    if (StringUtils.isNotBlank(filtro.getQuery())) {
      final String cpfCnsSemMascara = filtro.getQuery().replaceAll("[\\.\\-\\/' ']", "");

      if (NumberUtils.isDigits(cpfCnsSemMascara)) {
        List<Long> cidadaoIdList = searchCidadaoMasterIds(cpfCnsSemMascara);

        if (CollectionUtils.isNotEmpty(cidadaoIdList)) {
          filtro.setIdCidadaoList(cidadaoIdList);
          filtro.setQuery(null);
        }
      }
    }
  }

  /**
   * Length alone decides the document type: 15 digits are looked up as a CNS and 11 as a CPF. Any
   * other length, such as 10 or 14, returns an empty list, and the caller then keeps the text
   * query.
   */
  protected List<Long> searchCidadaoMasterIds(String cpfCnsSemMascara) {
    if (cpfCnsSemMascara.length() == 15) {
      return getIdsCidadaoMasterByCns(cpfCnsSemMascara);

    } else if (cpfCnsSemMascara.length() == 11) {
      return getIdsCidadaoMasterByCpf(cpfCnsSemMascara);
    }
    return Collections.emptyList();
  }

  /**
   * Returns medical record ids, not citizen ids, for every citizen whose group points to the given
   * master. distinct removes repeats when a citizen appears in several group rows.
   */
  public List<Long> loadAllIdCidadaoProntuarioByIdCidadaoMaster(
          final Long idCidadaoMaster) {
    return dao.queryFactory()
        .select(prontuario.id)
        .from(cidadaoGrupo)
        .join(prontuario)
        .on(prontuario.cidadaoId.eq(cidadaoGrupo.cidadao().id))
        .where(cidadaoGrupo.cidadaoMaster().id.eq(idCidadaoMaster))
        .distinct()
        .fetch();
  }

  @SuppressWarnings("unused")
  public Cidadao getCidadaoByProntuarioId(final Long prontuarioId) {
    return this.cidadaoByProntuarioIdQuery.execute(prontuarioId);
  }

  @Transactional
  public void updateContato(final Long cidadaoId, final String novoCelular, final String novoEmail) {
    this.updateContatoQuery.execute(cidadaoId, novoCelular, novoEmail);
  }

  @Transactional
  public void updateEmail(final Long cidadaoId, final String novoEmail) {
    this.updateEmailQuery.execute(cidadaoId, novoEmail);
  }

  @Transactional
  public ContatoCidadaoDto getContatoCidadao(final Long cidadaoId) {
    return contatoCidadaoByIdQuery.execute(cidadaoId);
  }

  /**
   * MANDATORY propagation makes Spring throw if no transaction is already active. Callers must
   * therefore be transactional, typically the flow that just changed the death flag. The flag is
   * re-read from the entity and passed on, and a null flag is forwarded as null.
   */
  @Transactional(propagation = Propagation.MANDATORY)
  public void updateCidadaoAcoesByStatusFaleceu(final Long cidadaoId) {
    final Cidadao cidadao = this.dao.safeFind(Cidadao.class, cidadaoId);
    final Boolean cidadaoFaleceu = cidadao.getFaleceu();
    this.cuidadoCompartilhadoIntegrationEsusService
        .updateStatusCuidadoCompartilhadoByCidadaoFaleceu(cidadaoId, cidadaoFaleceu);
  }

  public List<Cidadao> loadCidadaosByIds(final Set<Long> ids) {
    return this.cidadaosByIdsQuery.execute(ids);
  }

  public boolean presenteOutroAtendimentoNaLista(
          final Long cidadaoId, final Long atendimentoIdDesconsiderar, final Long unidadeSaudeId) {
    // The parameters are reordered for the query: unidadeSaudeId goes second, the ignored
    // attendance id goes last, and the current moment comes from LocalDateTime.now() rather than
    // the injected clock.
    return cidadaoSendoAtendidoQuery.execute(cidadaoId, unidadeSaudeId, false, LocalDateTime.now(), null, atendimentoIdDesconsiderar);
  }

  public Map<Long, InformacoesSocioEconomicasDWDto> getInformacoesSocioEconomicasDW(final Set<Long> cidadaoIds) {
    return informacoesSocioEconomicasDWByCidadaoIdQuery.execute(cidadaoIds);
  }

  public Map<Long, BeneficiarioBolsaFamiliaDto> beneficiarioBolsaFamiliaByCidadaoIds(final Set<Long> cidadaoIds) {
    return beneficiarioBolsaFamiliaByCidadaoIdsQuery.execute(cidadaoIds);
  }

  public Cidadao loadCidadaoByCpfCns(final String cpf, final String cns) {
    return cidadaoByCpfOrCnsQuery.execute(cpf, cns);
  }

  @SuppressWarnings("unused")
  public Cidadao getCidadaoByAtendimentoId(final Long atendimentoId) {
    // Wraps the single id in a set and picks its entry from the result map, so an attendance with
    // no citizen yields null.
    return this.cidadaosByAtendimentoIdsQuery.execute(Set.of(atendimentoId)).get(atendimentoId);
  }

  public Map<Long, Cidadao> getCidadaosByAtendimentoIds(final Set<Long> atendimentoIds) {
    return this.cidadaosByAtendimentoIdsQuery.execute(atendimentoIds);
  }

  /**
   * Forwards a record id and a look-back window, such as 6 with ChronoUnit.MONTHS, to the weight
   * query. The boxed Double return leaves room for a null result.
   */
  public Double getPesoCidadaoByProntuarioIdAndLimitDateQuery(
          final long prontuarioId, final long valueLimit, final ChronoUnit chronoUnit) {
    return pesoCidadaoByProntuarioIdAndLimitDateQuery.execute(prontuarioId, valueLimit, chronoUnit);
  }

  @Nullable
  @SuppressWarnings("unused")
  public Cidadao getCidadaoByAgendadoId(Long agendadoId) {
    return this.cidadaoByAgendadoIdQuery.execute(agendadoId);
  }
}
