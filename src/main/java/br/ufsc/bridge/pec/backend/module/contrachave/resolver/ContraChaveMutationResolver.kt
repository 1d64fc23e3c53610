/*
 * Exposes autorizarContraChave as a public GraphQL mutation that passes the input and the servlet
 * request from the GraphQL context to ContraChaveService. It returns true whenever the service
 * returns, so failures reach the client only as exceptions.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLServletContext
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.context
import br.ufsc.bridge.pec.backend.app.config.graphql.security.GraphQLPublic
import br.ufsc.bridge.pec.backend.module.contrachave.model.AutorizarContraChaveInput
import br.ufsc.bridge.pec.backend.module.contrachave.service.ContraChaveService

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class ContraChaveMutationResolver(
    private val contraChaveService: ContraChaveService
) : GraphQLMutationResolver {

    @GraphQLPublic
    fun autorizarContraChave(input: AutorizarContraChaveInput, env: DataFetchingEnvironment): Boolean {
        val request = env.context<PecGraphQLServletContext>().getHttpServletRequest()
        // The !! throws NullPointerException when the context holds no servlet request.
        contraChaveService.autorizarContraChave(input, request!!)
        return true
    }

}
