/*
 * Resolves the dimension fields of a home-care problem/condition fact for GraphQL. Each method
 * receives the parent fact and answers one schema field. The CIAP, CID10 and problem-situation
 * dimensions are fetched asynchronously through per-type by-id loaders, keyed by the dimension id
 * carried on the fact. The start and end dates are computed synchronously from the time-dimension
 * ids. The class holds no fields, so the order in which fields are resolved does not matter.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentodomiciliar

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.DimensaoSituacaoProblemaByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCiapByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCid10ByIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.relatorio.DimensaoCiap
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.DimensaoSituacaoProblema
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendDomProblemaCondicao

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean so the GraphQL tooling can bind these methods, by name, to fields of
 * FatoAtendDomProblemaCondicao.
 */
@Component
class FatoAtendDomProblemaCondicaoResolver : GraphQLResolver<FatoAtendDomProblemaCondicao> {

    fun dimensaoCiap(
        fatoAtendDomProblemaCondicao: FatoAtendDomProblemaCondicao,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoCiap?> {
        // Only the id is read from the fact's embedded dimension, and the loader supplies the full
        // record; the safe call passes null when the fact has no CIAP dimension linked.
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCiapByIdLoader::class,
            fatoAtendDomProblemaCondicao.dimensaoCiap?.id,
        )
    }

    fun dimensaoCid10(
        fatoAtendDomProblemaCondicao: FatoAtendDomProblemaCondicao,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoCid10?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCid10ByIdLoader::class,
            fatoAtendDomProblemaCondicao.dimensaoCid10?.id,
        )
    }

    fun dimensaoSituacaoProblema(
        fatoAtendDomProblemaCondicao: FatoAtendDomProblemaCondicao,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoSituacaoProblema?> {
        // Unlike CIAP and CID10, this key goes through loadIfKeyNotNull rather than the
        // not-informed dimension check.
        return env.loadIfKeyNotNull(
            DimensaoSituacaoProblemaByIdLoader::class,
            fatoAtendDomProblemaCondicao.dimensaoSituacaoProblema?.id,
        )
    }

    fun dataInicioProblema(fatoAtendDomProblemaCondicao: FatoAtendDomProblemaCondicao): Instant? {
        // The id of the start-time dimension, not a separate date column, is what gets parsed into
        // the instant.
        return fatoAtendDomProblemaCondicao.dimensaoTempoInicioProblema.notNull {
            DateUtils.parseIdDimTempoToInstant(it.id)
        }
    }

    fun dataFimProblema(fatoAtendDomProblemaCondicao: FatoAtendDomProblemaCondicao): Instant? {
        return fatoAtendDomProblemaCondicao.dimensaoTempoFimProblema.notNull {
            DateUtils.parseIdDimTempoToInstant(it.id)
        }
    }
}
