/*
 * Serves the root dental-care GraphQL queries. Each resolver method first checks the caller's
 * authorization from the DataFetchingEnvironment and then delegates to AtendimentoOdontoService.
 * For paged results, the page's content becomes the item list and a PageInfo is built from the
 * same page; single records and the full periogram list are returned unwrapped. The two access
 * descriptors are built once, when the Spring bean is created, and every call shares them.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.PeriogramaCompleto
import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.cbo.TipoAcessoCboEnum
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.security.AcompanhamentoPreNatalPuerperioAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.UltimoAtendimentoOdontologicoFilter
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.service.AtendimentoOdontoService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.DataUltimoAtendimentoOdontologicoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoOdontoPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucoesOdontoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.OdontogramasPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.OdontogramasQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PartesBucaisPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PartesBucaisQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaCompletoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaSimplificadoPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaSimplificadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.TecidosMolesPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.TecidosMolesQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import java.time.LocalDate

import org.springframework.stereotype.Component

@Component
class AtendimentoOdontoQueryResolver(
  private val service: AtendimentoOdontoService,
  private val accessChecker: AcompanhamentoPreNatalPuerperioAccessChecker
) : GraphQLQueryResolver {

  /**
   * Requires the visualizarProntuario resource plus the CBO set registered under VISUALIZAR for
   * dental care. The !! makes bean creation fail with a NullPointerException if that group has no
   * VISUALIZAR entry, instead of failing later on each request.
   */
  private val accessToVisualizarAtendOdonto = AcessoRecursosCbo(
    arrayOf(Resources.visualizarProntuario),
    AcessoCboGroup.atendimentoOdontologico.get(TipoAcessoCboEnum.VISUALIZAR)!!
  )

  /**
   * Uses the same resource as the view descriptor but the CBO set registered under ADICIONAR. Like
   * the view descriptor, it fails at construction through !! if that entry is absent.
   */
  private val accessToAdicionarAtendOdonto = AcessoRecursosCbo(
    arrayOf(Resources.visualizarProntuario),
    AcessoCboGroup.atendimentoOdontologico.get(TipoAcessoCboEnum.ADICIONAR)!!
  )

  fun dataUltimoAtendimentoOdontologico(
    filter: DataUltimoAtendimentoOdontologicoQueryInput,
    env: DataFetchingEnvironment
  ): LocalDate? {

    // Unlike every other query here, this one goes through the injected accessChecker rather than
    // checkCboAndResources with a descriptor.
    accessChecker.checkAccess(env.auth())

    // The three input fields are passed positionally, so their order (cidadaoId, prontuarioId,
    // dataInicio) must match the filter's constructor. The nullable date from the service is
    // returned unchanged.
    return service.getDataUltimoAtendimentoOdontologico(
      UltimoAtendimentoOdontologicoFilter(
        filter.cidadaoId,
        filter.prontuarioId,
        filter.dataInicio
      )
    )
  }

  fun evolucoesProcedimentoOdonto(input: EvolucoesOdontoInput, env: DataFetchingEnvironment): EvolucaoOdontoPayload {
    // The check runs before the service call, so the query only executes once the check has
    // returned; every method below follows the same order.
    env.auth().checkCboAndResources(accessToVisualizarAtendOdonto)
    val page = service.getEvolucaoOdontoPage(input)
    // Deriving both the item list and PageInfo from the one page object keeps the items and the
    // paging metadata describing the same slice.
    return EvolucaoOdontoPayload(page.content, PageInfo(page))
  }

  fun odontograma(id: Long, env: DataFetchingEnvironment): Odontograma {
    env.auth().checkCboAndResources(accessToVisualizarAtendOdonto)
    return service.getOdontograma(id)
  }

  fun odontogramas(input: OdontogramasQueryInput, env: DataFetchingEnvironment): OdontogramasPayload {
    env.auth().checkCboAndResources(accessToVisualizarAtendOdonto)
    val page = service.getOdontogramaPage(input)
    return OdontogramasPayload(page.content, PageInfo(page))
  }

  fun tecidosMoles(input: TecidosMolesQueryInput, env: DataFetchingEnvironment): TecidosMolesPayload {
    env.auth().checkCboAndResources(accessToVisualizarAtendOdonto)
    val page = service.getTecidosMolesPage(input)
    return TecidosMolesPayload(page.content, PageInfo(page))
  }

  fun partesBucais(input: PartesBucaisQueryInput, env: DataFetchingEnvironment): PartesBucaisPayload {
    // This is the only query checked against the ADICIONAR descriptor rather than the VISUALIZAR
    // one.
    env.auth().checkCboAndResources(accessToAdicionarAtendOdonto)
    val page = service.getPartesBucaisPage(input)
    return PartesBucaisPayload(page.content, PageInfo(page))
  }

  fun periogramasSimplificados(
    input: PeriogramaSimplificadoQueryInput,
    env: DataFetchingEnvironment
  ): PeriogramaSimplificadoPayload {
    env.auth().checkCboAndResources(accessToVisualizarAtendOdonto)
    val page = service.getPeriogramasSimplificadosPage(input)
    return PeriogramaSimplificadoPayload(page.content, PageInfo(page))
  }

  /**
   * Returns a plain list with no PageInfo, unlike the paged simplified-periogram query above.
   */
  fun periogramasCompleto(input: PeriogramaCompletoQueryInput, env: DataFetchingEnvironment): List<PeriogramaCompleto> {
    env.auth().checkCboAndResources(accessToVisualizarAtendOdonto)
    return service.getPeriogramasCompleto(input)
  }
}
