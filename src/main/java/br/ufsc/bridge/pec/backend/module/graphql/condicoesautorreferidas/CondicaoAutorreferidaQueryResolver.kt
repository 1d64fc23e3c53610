/*
 * Exposes a GraphQL query listing a citizen's self-reported conditions, delegating to
 * CondicaoAutorreferidaService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.condicoesautorreferidas

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.condicaoautorreferida.model.CondicaoAutorreferida
import br.ufsc.bridge.pec.backend.module.condicaoautorreferida.service.CondicaoAutorreferidaService

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class CondicaoAutorreferidaQueryResolver(
    val service: CondicaoAutorreferidaService
) : GraphQLQueryResolver {

    fun condicoesAutorreferidas(
        cidadaoId: Long,
        env: DataFetchingEnvironment,
    ): List<CondicaoAutorreferida> =

        env.auth {
            // Both resources go to a single checkAccess call. It runs before the service call, so
            // the citizen's data is read only after the check returns.
            checkAccess(Resources.visualizarProntuario, Resources.gestaoCadastro.cidadao)
            service.getCondicoesAutorreferidas(cidadaoId)
        }
}
