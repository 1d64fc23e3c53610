/*
 * Serves the GraphQL queries for the exams management report. One returns the fixed exam-origin
 * labels and the other returns exam names looked up through RelatorioGerencialExamesService. Both
 * check access to RELATORIO_GERENCIAL_EXAMES before they produce any data.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialAccessChecker
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.OrigemExameEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.service.RelatorioGerencialExamesService

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class RelatorioGerencialExamesQueryResolver(
  private val service: RelatorioGerencialExamesService
) : GraphQLQueryResolver {
  fun origensRelatorioGerencialExames(env: DataFetchingEnvironment): List<String> {
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_EXAMES,
      env.auth(),
    )
    // Unlike the other resolvers, this list is rebuilt on every call, with "Não informado"
    // appended after all origin descriptions.
    return OrigemExameEnum.values().map { it.descricao } + "Não informado"
  }

  fun examesRelatorioGerencialExames(
    input: String?,
    env: DataFetchingEnvironment,
  ): List<String> {
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_EXAMES,
      env.auth(),
    )
    // The input may be null and is passed to the service unchanged, so the service alone decides
    // how the returned names are filtered.
    return service.getNomeDescricaoExames(input)
  }
}
