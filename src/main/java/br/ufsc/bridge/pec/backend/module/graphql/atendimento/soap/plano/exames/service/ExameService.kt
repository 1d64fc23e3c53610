/*
 * Reads exam requests, requested exams and their results by passing each call to one injected
 * query object, and builds the printable exam-request PDF. Printing starts at
 * imprimirTodasSolicitacaoExames. It renders and audits one report per request, then appends the
 * cytopathology and mammography forms when their flag is on and their data is filled in, and
 * merges every byte array into one document. Two request lookups split the same query result on
 * the OCI exam type. One lookup is timed, and one applies a caller sort through a property-to-path
 * mapping. The service keeps no state besides its injected collaborators and flags.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.exame.TipoExame
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoSolicitacaoExamesDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.SolicitacaoExameReportCommand
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.ExamesRequisitadosElegiveisParaRegulacaoByAtendProfIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.ExamesSolicitadosByFilterQuery
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.RequisicaoExamesByAtendProfIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.SolicitacaoExameByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.TipoExameBySolicitacaoExameIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.exame.model.ExameSolicitadoQueryFilter
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoRequisicaoRastreioCancerInput
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoSolicitacaoExameInputDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.SaudeMulherOrdenacaoExameEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.DetalhesExameRequisitadoDtoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.ExameRequisitadoByIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.ExameRequisitadoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.ResultadoExamePagingQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.ResultadosExameDtoByCidadaoIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExamePagingQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.UltimoExameCitopatologicoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.UltimoExameRequisitadoByExamesAndCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.DetalhesExameRequisitadoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ExameCitopatologicoUteroPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadosExameDtoQueryFilter
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadosExameQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.SolicitacoesExameQueryInput
import br.ufsc.bridge.pec.backend.report.ByteArrayReportPdfMerger
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum

import org.springframework.data.domain.Page
import org.springframework.data.domain.Sort
import org.springframework.stereotype.Service

@Service
class ExameService(
  private val solicitacaoExamePagingQuery: SolicitacaoExamePagingQuery,
  private val resultadoExamePagingQuery: ResultadoExamePagingQuery,
  private val solicitacaoExameReportCommand: SolicitacaoExameReportCommand,
  private val tipoExameBySolicitacaoExameId: TipoExameBySolicitacaoExameIdQuery,
  private val impressaoAtendimentoAuditor: ImpressaoAtendimentoAuditor,
  private val examesSolicitadosByFilterQuery: ExamesSolicitadosByFilterQuery,
  private val solicitacaoExameByIdQuery: SolicitacaoExameByIdQuery,
  private val exameRequisitadoByIdsQuery: ExameRequisitadoByIdQuery,
  private val exameRequisitadoByProntuarioIdQuery: ExameRequisitadoByProntuarioIdQuery,
  private val requisicaoExameSaudeMulherService: RequisicaoExameSaudeMulherService,
  private val examesRequisitadosElegiveisParaRegulacaoByAtendProfIdQuery: ExamesRequisitadosElegiveisParaRegulacaoByAtendProfIdQuery,
  private val resultadosExameDtoByCidadaoIdsQuery: ResultadosExameDtoByCidadaoIdsQuery,
  private val ultimoExameRequisitadoByExamesAndCidadaoIdQuery: UltimoExameRequisitadoByExamesAndCidadaoIdQuery,
  private val requisicaoExamesByAtendProfIdQuery: RequisicaoExamesByAtendProfIdQuery,
  private val byteArrayReportPdfMerger: ByteArrayReportPdfMerger,
  private val instrumentationService: InstrumentationService,
  private val detalhesExameRequisitadoDtoByProntuarioIdQuery: DetalhesExameRequisitadoDtoByProntuarioIdQuery,
  private val ultimoExameCitopatologicoByProntuarioIdQuery: UltimoExameCitopatologicoByProntuarioIdQuery,
  private val flags: Flags
) {
  fun getSolicitacoesPage(input: SolicitacoesExameQueryInput, idLotacao: Long?): Page<RequisicaoExame> {
    return solicitacaoExamePagingQuery.executePaged(input, idLotacao)
  }

  // Passes the same arguments as getSolicitacoesPage to the same query object but calls execute
  // instead of executePaged, and it still returns a Page.
  fun getSolicitacoesList(input: SolicitacoesExameQueryInput, idLotacao: Long?): Page<RequisicaoExame> {
    return solicitacaoExamePagingQuery.execute(input, idLotacao)
  }

  fun getExamesRequisitadosElegiveisParaRegulacaoByAtendProfId(atendProfId: Long): List<ExameRequisitado> {
    return examesRequisitadosElegiveisParaRegulacaoByAtendProfIdQuery.execute(atendProfId)
  }

  fun getResultadosPage(input: ResultadosExameQueryInput): Page<ExameRequisitado> {
    return resultadoExamePagingQuery.execute(input)
  }

  fun getTipoExameBySolicitacaoExameId(solicitacaoExameId: Long): TipoExame? {
    return tipoExameBySolicitacaoExameId.execute(solicitacaoExameId)
  }

  // Renders the report before auditing, so if the report command throws, no print is audited. The
  // report is built for the user's lotacaoSupervisoraOrLotacaoId.
  private fun imprimirSolicitacaoExames(
    input: ImpressaoSolicitacaoExamesDto,
    userPrincipal: UserPrincipal
  ): ByteArray {
    val relatorio = solicitacaoExameReportCommand.execute(input, userPrincipal.lotacaoSupervisoraOrLotacaoId)

    // The audited type comes from the stored request looked up through input.id. If that gives
    // null, the type carried on input.solicitacao is used, and the value stays null when that is
    // absent too. For example, id 10 with a stored type uses the stored type, while a null id with
    // a solicitacao uses the solicitacao's type.
    val tipoExame = notNull(input.id) {
      tipoExameBySolicitacaoExameId.execute(it)?.tipoExameDbEnum
    } ?: input.solicitacao?.tipoExame

    // Records one audit entry per printed request, with the prontuario, atendimento, request id
    // and resolved exam type.
    impressaoAtendimentoAuditor.auditImprimirSolicitacaoExames(
      input.prontuarioId,
      input.atendimentoId,
      input.id,
      tipoExame,
      userPrincipal
    )

    return relatorio
  }

  // Builds the merged PDF in a fixed order: each request in input.solicitacoes order, then the
  // cytopathology form, then the mammography form.
  fun imprimirTodasSolicitacaoExames(
    input: ImpressaoSolicitacaoExameInputDto,
    userPrincipal: UserPrincipal
  ): ByteArray {
    // Collects the rendered reports in order; addRequisicoesSaudeMulher appends to this same list
    // before the merge.
    val reports = mutableListOf<ByteArray>()

    input.solicitacoes.forEach {
      val imprimirSolicitacao = imprimirSolicitacaoExames(it, userPrincipal)
      reports.add(imprimirSolicitacao)
    }

    // Runs after the request reports so the women's health forms come last in the merged document.
    addRequisicoesSaudeMulher(input, userPrincipal, reports)

    return byteArrayReportPdfMerger.merge(reports)
  }

  // Mutates the caller's list and returns nothing. Each form is added only when its flag is
  // enabled and its filled-in data is non-empty.
  fun addRequisicoesSaudeMulher(
    input: ImpressaoSolicitacaoExameInputDto,
    userPrincipal: UserPrincipal,
    reports: MutableList<ByteArray>
  ) {
    // The women's health forms reuse the ids of the first request. With no requests the method
    // returns here and adds nothing, even when cytopathology or mammography data was filled in.
    val solicitacaoExamesDto = input.solicitacoes.firstOrNull() ?: return
    // Both conditions must hold. With the pilot flag off, filled-in cytopathology data is not
    // printed.
    val imprimirCitopatologicoComDados = flags
      .isEnabled(FlagPath.PILOTO_SOLICITACAO_EXAME_CITOPATOLOGICO_UTERINO) && input.citopatologicoPreenchido.isNotEmpty()
    isTrue(imprimirCitopatologicoComDados) {
      reports.add(
        requisicaoExameSaudeMulherService
          .imprimirRequisicaoCitopatologicoComDados(
            ImpressaoRequisicaoRastreioCancerInput(
              solicitacaoExamesDto.idAtendimentoProfissional,
              solicitacaoExamesDto.prontuarioId,
              solicitacaoExamesDto.atendimentoId,
              input.citopatologicoPreenchido,
            ),
            userPrincipal
          )
      )
    }

    // Checked independently of the cytopathology case, so one call can add zero, one or two forms.
    val imprimirMamografiaComDados = flags
      .isEnabled(FlagPath.SOLICITACAO_EXAME_MAMOGRAFIA) && input.mamografiaPreenchido.isNotEmpty()
    isTrue(imprimirMamografiaComDados) {
      reports.add(
        requisicaoExameSaudeMulherService
          .imprimirRequisicaoMamografiaComDados(
            ImpressaoRequisicaoRastreioCancerInput(
              solicitacaoExamesDto.idAtendimentoProfissional,
              solicitacaoExamesDto.prontuarioId,
              solicitacaoExamesDto.atendimentoId,
              input.mamografiaPreenchido,
            ),
            userPrincipal
          )
      )
    }
  }

  fun getExamesSolicitados(filters: ExameSolicitadoQueryFilter): Page<ExameRequisitado> {
    return examesSolicitadosByFilterQuery.execute(filters)
  }

  fun getSolicitacaoExameById(id: Long): RequisicaoExame? {
    return solicitacaoExameByIdQuery.execute(id)
  }

  // Drops requests whose exam type id equals the OCI id. getSolicitacoesOciByAtendProfId keeps
  // exactly those, so together the two methods split one result with no overlap. Each method runs
  // the query on its own.
  fun getSolicitacoesExamesByAtendProfId(atendimentoProfissionalIds: Set<Long>): List<RequisicaoExame> {
    return requisicaoExamesByAtendProfIdQuery.execute(atendimentoProfissionalIds)
      .filter { it.tipoExame.id != TipoExameDbEnum.OCI.id }
  }

  // The complement of getSolicitacoesExamesByAtendProfId: it keeps only requests whose type id
  // matches OCI, running the same query again.
  fun getSolicitacoesOciByAtendProfId(atendimentoProfissionalIds: Set<Long>): List<RequisicaoExame> {
    return requisicaoExamesByAtendProfIdQuery.execute(atendimentoProfissionalIds)
      .filter { it.tipoExame.id == TipoExameDbEnum.OCI.id }
  }

  fun getExameRequisitadoByIds(keys: Set<Long>): List<ExameRequisitado> {
    return exameRequisitadoByIdsQuery.execute(keys)
  }

  fun getResultadosExameDtoByCidadaoIds(filter: ResultadosExameDtoQueryFilter): Map<Long, Set<ResultadoExameDto>> {
    return resultadosExameDtoByCidadaoIdsQuery.execute(filter)
  }

  // Returns the query result unchanged, keyed by citizen id. The call is wrapped in
  // executeMeasuring, and the label string names this method.
  fun getUltimoExameRequisitadoByExamesAndCidadaoIds(
    idsCidadao: Set<Long>,
    exames: Set<String>,
    ordenacaoExame: SaudeMulherOrdenacaoExameEnum
  ): Map<Long, ResultadoExameConsolidadoDto> {
    return instrumentationService.executeMeasuring("ExameService::getUltimoExameRequisitadoByExamesAndCidadaoIds") {
      ultimoExameRequisitadoByExamesAndCidadaoIdQuery.execute(
        idsCidadao,
        exames,
        ordenacaoExame
      )
    }
  }

  fun getUltimoExameCitopatologico(prontuarioId: Long): ExameCitopatologicoUteroPayload? =
    ultimoExameCitopatologicoByProntuarioIdQuery.execute(prontuarioId)

  fun getDetalhesExameRequisitadoDtoByProntuarioId(prontuarioId: Long): List<DetalhesExameRequisitadoDto> {
    return detalhesExameRequisitadoDtoByProntuarioIdQuery.execute(prontuarioId)
  }

  // Runs the prontuario query with no ordering. The overload below builds the same query and
  // applies a caller-supplied sort.
  fun getExameRequisitadoByProntuarioIds(keys: Set<Long>) = exameRequisitadoByProntuarioIdQuery.execute(keys)

  // Wraps the unexecuted query so that Spring Sort property names map to query paths. For example,
  // Sort.by("dataResultado") orders by exameRequisitado.dataResultado, and "prontuarioId" orders
  // by the nested prontuario id. Only these five names are mapped here, so a new sortable field
  // needs another mapSort line.
  fun getExameRequisitadoByProntuarioIds(keys: Set<Long>, sort: Sort): List<ExameRequisitado> {
    return SpringQueryWrapper.wrap(exameRequisitadoByProntuarioIdQuery.query(keys))
      .mapSort("id", QExameRequisitado.exameRequisitado.id)
      .mapSort("prontuarioId", QExameRequisitado.exameRequisitado.prontuario().id)
      .mapSort("dataRealizacao", QExameRequisitado.exameRequisitado.dataRealizacao)
      .mapSort("dataSolicitacao", QExameRequisitado.exameRequisitado.dataSolicitacao)
      .mapSort("dataResultado", QExameRequisitado.exameRequisitado.dataResultado)
      .fetch(sort)
  }
}
