/*
 * Exposes one public GraphQL query that resolves the professional bound to the session's
 * DEFINIR_ADMINISTRADOR contra-chave authorization, which is the same purpose the
 * administrator-defining mutations check.
 */
package br.ufsc.bridge.pec.backend.module.administrador.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLServletContext
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.context
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.app.config.graphql.security.GraphQLPublic
import br.ufsc.bridge.pec.backend.module.contrachave.model.FinalidadeContraChave
import br.ufsc.bridge.pec.backend.module.contrachave.service.ContraChaveSessionService
import br.ufsc.bridge.pec.backend.module.graphql.profissional.loader.ProfissionalByCpfLoader
import br.ufsc.bridge.pec.model.profissional.Profissional

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class AdministradorQueryResolver(
    private val contraChaveSessionService: ContraChaveSessionService,
) : GraphQLQueryResolver {

    @GraphQLPublic
    fun profissionalRedefinicaoAdministrador(env: DataFetchingEnvironment): CompletableFuture<Profissional?> {
        val request = env.context<PecGraphQLServletContext>().httpServletRequest
        // Fails like the mutations when there is no request or no valid authorization for this
        // purpose, but this path never consumes it.
        val contraChaveAutorizada = contraChaveSessionService.verificarAutorizacaoContraChave(
            request!!,
            FinalidadeContraChave.DEFINIR_ADMINISTRADOR,
        )

        // The professional is fetched through the ProfissionalByCpfLoader data loader using the
        // authorization's CPF as key; the nullable result type allows a null outcome.
        return env.loadIfKeyNotNull<ProfissionalByCpfLoader, String, Profissional>(contraChaveAutorizada.cpf)
    }
}
