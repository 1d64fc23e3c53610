/*
 * Returns the SINAN administrative regions given by RegiaoAdministrativaSinanService as a GraphQL
 * query, annotated with the experimental and SINAN API flags. It takes no input and performs no
 * access check of its own.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sinan

import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.sinan.service.RegiaoAdministrativaSinanService
import br.ufsc.bridge.pec.model.sinan.RegiaoAdministrativaSinan
import graphql.kickstart.tools.GraphQLQueryResolver
import org.springframework.stereotype.Component

/**
 * Resolver que expõe as regiões administrativas do SINAN.
 */
@Component
class RegiaoAdministrativaSinanQueryResolver(
    private val regiaoAdministrativaSinanService: RegiaoAdministrativaSinanService
) : GraphQLQueryResolver {

    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.API_SINAN
        ]
    )
    /**
     * The service result is passed through unchanged, with no filtering, mapping or paging at this
     * layer.
     */
    fun regioesAdministrativasSinan(): List<RegiaoAdministrativaSinan> {
        return regiaoAdministrativaSinanService.getRegioesAdministrativasSinan()
    }
}
