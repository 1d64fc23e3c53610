/*
 * Answers a GraphQL query on whether the SINAN API is currently available, annotated with the
 * experimental and SINAN API flags. The caller's access to the attendance resource of the
 * attendance list is checked first, and the result then comes from SinanApiService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sinan

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.sinan.api.service.SinanApiService
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class SinanApiQueryResolver(
    private val sinanApiService: SinanApiService
) : GraphQLQueryResolver {

    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.API_SINAN
        ]
    )
    fun isApiSinanDisponivel(env: DataFetchingEnvironment): Boolean {
        // The access check runs before the availability probe. If checkAccess throws,
        // sinanApiService is never called for that request.
        env.auth().checkAccess(Resources.listaAtendimento.atendimento)
        return sinanApiService.isApiDisponivel()
    }
}
