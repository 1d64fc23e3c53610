/*
 * Supplies the four dimension objects of a zika history detail as GraphQL fields. Each one is
 * resolved asynchronously by handing one id from the DTO to a loader class through the request's
 * DataFetchingEnvironment. The methods share no state and may run in any order, and each returns,
 * as is, the future built by the environment helper.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.zika

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoZikaDetailDto
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean so GraphQL Kickstart can find it; each method is named after a
 * schema field and takes the parent DTO first and the environment second.
 */
@Component
class HistoricoZikaDetailDtoResolver : GraphQLResolver<HistoricoZikaDetailDto> {

    /**
     * The id is passed even when null; loadIfKeyNotNull, not this method, decides whether a lookup
     * starts.
     */
    fun dimensaoUnidadeSaude(
        zikaDto: HistoricoZikaDetailDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoUnidadeSaude?> {
        return env.loadIfKeyNotNull(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            zikaDto.dimensaoUnidadeSaudeId
        )
    }

    fun dimensaoProfissional(
        zikaDto: HistoricoZikaDetailDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoProfissional?> {
        return env.loadIfKeyNotNull(
            DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class,
            zikaDto.dimensaoProfissionalId
        )
    }

    /**
     * Unlike the other three fields, the team id goes through loadIfDimIsValidForNaoInformado, so
     * a different helper decides which team ids reach the loader; swapping helpers changes which
     * teams resolve.
     */
    fun dimensaoEquipe(
        zikaDto: HistoricoZikaDetailDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoEquipe?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            zikaDto.dimensaoEquipeId
        )
    }

    fun dimensaoCbo(
        zikaDto: HistoricoZikaDetailDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoCbo?> {
        return env.loadIfKeyNotNull(
            DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
            zikaDto.dimensaoCboId
        )
    }
}
