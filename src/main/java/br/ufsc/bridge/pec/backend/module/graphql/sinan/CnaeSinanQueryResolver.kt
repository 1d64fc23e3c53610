/*
 * Exposes a paged GraphQL query over SINAN CNAE records, annotated with the experimental and SINAN
 * API flags. The query input goes straight to the service. The page that comes back supplies both
 * the content list and the PageInfo, so the items and the paging data describe the same fetch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sinan

import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.sinan.model.CnaeSinanQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.sinan.model.CnaeSinanQueryPayload
import br.ufsc.bridge.pec.backend.module.sinan.service.CnaeSinanService
import graphql.kickstart.tools.GraphQLQueryResolver
import org.springframework.stereotype.Component

@Component
class CnaeSinanQueryResolver(
    private val cnaeSinanService: CnaeSinanService
) : GraphQLQueryResolver {

    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.EXPERIMENTAL,
            FlagPath.API_SINAN
        ]
    )
    fun cnaesSinan(input: CnaeSinanQueryInput): CnaeSinanQueryPayload {
        val page = cnaeSinanService.getPage(input)
        // PageInfo is built from the returned page rather than from the input, so it reflects what
        // the service actually fetched.
        return CnaeSinanQueryPayload(
            content = page.content,
            pageInfo = PageInfo(page)
        )
    }
}
