/*
 * Resolves the dimensaoProcedimento field of a FatoAtendDomProced by passing the referenced
 * dimension's id to DimensaoProcedimentoByIdLoader through env.load, so GraphQL receives the
 * loader's future rather than the entity held by the fact.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentodomiciliar

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoProcedimentoByIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendDomProced
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class FatoAtendDomProcedResolver : GraphQLResolver<FatoAtendDomProced> {

    fun dimensaoProcedimento(
        fatoAtendDomProced: FatoAtendDomProced,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProcedimento> {
        // The dimension reference is dereferenced without a safe call, so every fact resolved here
        // needs it set.
        return env.load(DimensaoProcedimentoByIdLoader::class, fatoAtendDomProced.dimensaoProcedimento.id)
    }
}
