/*
 * Serves puerperium follow-up queries for a record: general information, exams and home visits.
 * Each method checks access to visualizarProntuario before it calls
 * AcompanhamentoPuerperioService. The two list queries return the same content-plus-PageInfo
 * payload shape but page their results in different places. Exams arrive from the service already
 * as a page. Visits are paged here from the request's page parameters.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.puerperio

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources.visualizarProntuario
import br.ufsc.bridge.pec.backend.module.acompanhamentos.puerperio.model.InformacoesPuerperioDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.puerperio.service.AcompanhamentoPuerperioService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.model.AcompanhamentosProntuarioInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.model.AcompanhamentosVisitasDomiciliaresInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.model.AcompanhamentosVisitasDomiciliaresPayload
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.puerperio.model.AcompanhamentoPuerperioExamesPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.util.newPage

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class AcompanhamentoPuerperioQueryResolver(
  private val acompanhamentoPuerperioService: AcompanhamentoPuerperioService,
) : GraphQLQueryResolver {

  /**
   * The record id goes to the service as a bare Long, with no input object and no paging.
   */
  fun informacoesPuerperio(
    prontuarioId: Long,
    env: DataFetchingEnvironment,
  ): InformacoesPuerperioDto {
    val auth = env.auth()
    auth.checkAccess(visualizarProntuario)
    return acompanhamentoPuerperioService.getInformacoesPuerperio(prontuarioId)
  }

  fun acompanhamentoPuerperioExames(
    input: AcompanhamentosProntuarioInput,
    env: DataFetchingEnvironment
  ): AcompanhamentoPuerperioExamesPayload {
    val auth = env.auth()
    auth.checkAccess(visualizarProntuario)
    // The service's page is split into its content and a PageInfo built from the same page, so
    // paging metadata matches the returned rows.
    return acompanhamentoPuerperioService.getExamesPuerperio(input).let {
      AcompanhamentoPuerperioExamesPayload(
        content = it.content,
        pageInfo = PageInfo(it),
      )
    }
  }

  /**
   * Access is checked before the visits are fetched, the same as in the other queries.
   */
  fun acompanhamentoPuerperioVisitasDomiciliares(
    input: AcompanhamentosVisitasDomiciliaresInput,
    env: DataFetchingEnvironment
  ): AcompanhamentosVisitasDomiciliaresPayload {
    val auth = env.auth()
    auth.checkAccess(visualizarProntuario)

    val visitas= acompanhamentoPuerperioService.getVisitasDomiciliaresPuerperio(input)
    // Here paging is applied by newPage with input.pageParams after the service returns the
    // visits, not inside the service as with exams.
    return visitas
      .newPage(input.pageParams)
      .let {
        AcompanhamentosVisitasDomiciliaresPayload(
          content = it.content,
          pageInfo = PageInfo(it),
        )
      }
  }
}
