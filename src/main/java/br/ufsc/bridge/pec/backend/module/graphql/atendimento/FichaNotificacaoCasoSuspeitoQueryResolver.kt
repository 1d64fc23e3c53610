/*
 * Serves the fichasNotificacao query. It checks the caller's access to the attendance list
 * resource, asks FichaNotificacaoCasoSuspeitoService for one page matching the input, and wraps
 * that page's content and PageInfo in a FichaNotificacaoQueryPayload.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.service.FichaNotificacaoCasoSuspeitoService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.FichaNotificacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.FichaNotificacaoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class FichaNotificacaoCasoSuspeitoQueryResolver(
    private val service: FichaNotificacaoCasoSuspeitoService
) : GraphQLQueryResolver {

    fun fichasNotificacao(
        input: FichaNotificacaoQueryInput,
        env: DataFetchingEnvironment
    ): FichaNotificacaoQueryPayload {
        // This check runs before the service call, so the page is queried only after the check
        // returns.
        env.auth().checkAccess(
            Resources.listaAtendimento.atendimento
        )

        val pagingQuery = service.getPage(input)
        // Both the content and the PageInfo come from the same page object, so the items and the
        // paging data describe one query.
        return FichaNotificacaoQueryPayload(pagingQuery.content, PageInfo(pagingQuery))
    }
}
