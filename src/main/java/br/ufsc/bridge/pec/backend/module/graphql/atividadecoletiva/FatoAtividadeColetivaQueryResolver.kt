/*
 * Serves the root GraphQL queries for collective activity facts. Both queries first check access
 * to the collective activity form resource. The list query also scopes the page by the caller's
 * municipality IBGE code and wraps the Spring page as a payload. The single query loads one fact
 * by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.FatoAtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.model.AtividadeColetivaQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.model.FatoAtividadeColetivaPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class FatoAtividadeColetivaQueryResolver(private val service: FatoAtividadeColetivaService) : GraphQLQueryResolver {

    /**
     * The list field returns the page's content together with a PageInfo built from the same page.
     */
    fun fatoAtividadesColetivas(input: AtividadeColetivaQueryInput, env: DataFetchingEnvironment):
            FatoAtividadeColetivaPayload {
        env.auth().checkAccess(Resources.cds.fichaAtividadeColetiva)

        // The municipality comes from the authenticated principal's current access, not from the
        // input.
        val localidadeAcessoIbge = env.auth().principal.acesso.municipioIbge

        // The !! throws NullPointerException when the access has no municipality, so the call
        // fails before the service is reached.
        return service.getPage(input, localidadeAcessoIbge!!).let { page ->
            FatoAtividadeColetivaPayload(
                list = page.content,
                pageInfo = PageInfo(page)
            )
        }
    }

    /**
     * This check runs before any read; the lookup passes only the id and no municipality.
     */
    fun fatoAtividadeColetiva(id: Long, env: DataFetchingEnvironment): FatoAtividadeColetiva {
        env.auth().checkAccess(Resources.cds.fichaAtividadeColetiva)

        return service.getFatoAtividadeColetiva(id)
    }
}
