/*
 * Serves the ineps GraphQL query. It first checks the caller's access to
 * Resources.cds.fichaAtividadeColetiva, then asks InepService for one page of Inep records for the
 * caller's municipality, and wraps that page in an InepPayload.
 */
package br.ufsc.bridge.pec.backend.module.graphql.inep

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.inep.model.InepPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.inep.model.InepQueryInput
import br.ufsc.bridge.pec.backend.module.inep.service.InepService
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class InepQueryResolver(
    private val service: InepService,
) : GraphQLQueryResolver {

    fun ineps(input: InepQueryInput, env: DataFetchingEnvironment): InepPayload {
        env.auth().checkAccess(
            Resources.cds.fichaAtividadeColetiva,
        )

        val acesso = env.auth().principal.acesso

        // The municipality id comes from the authenticated principal's access rather than from the
        // input, so the caller's own access decides the scope of the results.
        val data = service.getPage(input, acesso.municipioId)
        // result and pageInfo both come from the same page object.
        return InepPayload(
            result = data.content,
            pageInfo = PageInfo(data)
        )
    }

}
