/*
 * Serves the revisoesProntuario query under the same EXPERIMENTAL and REVISAO_PRONTUARIO flag
 * paths as the mutations. The query takes no arguments, so the acesso of the authenticated
 * principal is its only input. That acesso is passed to RevisaoProntuarioService.listar, whose
 * list is returned unchanged.
 */
package br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.service.RevisaoProntuarioService
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class RevisaoProntuarioQueryResolver(private val service: RevisaoProntuarioService) : GraphQLQueryResolver {
    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.REVISAO_PRONTUARIO)
    fun revisoesProntuario(env: DataFetchingEnvironment): List<RevisaoProntuario> {
        val acesso = env.auth().principal.acesso
        return service.listar(acesso)
    }
}
