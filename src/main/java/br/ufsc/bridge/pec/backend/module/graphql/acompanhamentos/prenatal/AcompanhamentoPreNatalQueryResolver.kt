/*
 * Serves two GraphQL queries for a prenatal follow-up: vaccines and exams. Each method first
 * checks that the caller has the visualizarProntuario resource, then passes the input unchanged to
 * AcompanhamentoPreNatalService and returns its result as is.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources.visualizarProntuario
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ExamesPreNatalDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.VacinasPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.service.AcompanhamentoPreNatalService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.AcompanhamentosVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.ExamesPreNatalInput

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class AcompanhamentoPreNatalQueryResolver(
  private val acompanhamentoPreNatalService: AcompanhamentoPreNatalService,
) : GraphQLQueryResolver {

  /**
   * The return type is nullable, so whatever the service returns, including null when it has
   * nothing, goes straight to the client.
   */
  fun acompanhamentoPreNatalVacinacao(
    input: AcompanhamentosVacinacaoInput,
    env: DataFetchingEnvironment
  ): VacinasPreNatalDto? {
    val auth = env.auth()
    auth.checkAccess(visualizarProntuario)
    return acompanhamentoPreNatalService.getVacinasPreNatal(input)
  }

  /**
   * Exams come back as a plain list with no paging, unlike the puerperium exams query.
   */
  fun acompanhamentoPreNatalExames(
    input: ExamesPreNatalInput,
    env: DataFetchingEnvironment
  ): List<ExamesPreNatalDto> {
    val auth = env.auth()
    auth.checkAccess(visualizarProntuario)
    return acompanhamentoPreNatalService.getExamesPreNatal(input)
  }
}
