/*
 * Resolves the dimensaoProcedimento field of a FatoAtendOdontoProced by passing only the linked
 * procedure's id to DimensaoProcedimentoByIdLoader through env.load, so the procedure itself is
 * fetched by that loader and returned as a future.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoodontologico

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoProcedimentoByIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoProced

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class FatoAtendOdontoProcedResolver : GraphQLResolver<FatoAtendOdontoProced> {

    /**
     * Reads dimensaoProcedimento.id right away, so this call needs the fact's dimensaoProcedimento
     * reference to be non-null.
     */
    fun dimensaoProcedimento(
        fatoAtendOdontoProced: FatoAtendOdontoProced,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProcedimento?> = env.load(
        DimensaoProcedimentoByIdLoader::class,
        fatoAtendOdontoProced.dimensaoProcedimento.id
    )
}
