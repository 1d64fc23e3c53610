/*
 * Exposes the problem entries of dental-care facts to GraphQL, resolving each linked dimension on
 * demand. Three fields return CompletableFutures produced by id-based loaders from the
 * data-fetching environment, and two dates are returned directly. CIAP and CID10 lookups share one
 * loading rule and problem situation another, matching the home-care and individual-care problem
 * resolvers.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoodontologico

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
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoProblemas

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Spring bean whose methods are bound by name to fields of FatoAtendOdontoProblemas.
 */
@Component
class FatoAtendOdontoProblemasResolver : GraphQLResolver<FatoAtendOdontoProblemas> {

    fun dimensaoCiap(
        fatoAtendOdontoProblemas: FatoAtendOdontoProblemas,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoCiap?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCiapByIdLoader::class,
            fatoAtendOdontoProblemas.dimensaoCiap?.id,
        )
    }

    fun dimensaoCid10(
        fatoAtendOdontoProblemas: FatoAtendOdontoProblemas,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoCid10?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCid10ByIdLoader::class,
            fatoAtendOdontoProblemas.dimensaoCid10?.id,
        )
    }

    fun dimensaoSituacaoProblema(
        fatoAtendOdontoProblemas: FatoAtendOdontoProblemas,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoSituacaoProblema?> {
        // The situation dimension uses the plain key check, not the not-informed check applied to
        // the code dimensions above.
        return env.loadIfKeyNotNull(
            DimensaoSituacaoProblemaByIdLoader::class,
            fatoAtendOdontoProblemas.dimensaoSituacaoProblema?.id,
        )
    }

    fun dataInicioProblema(fatoAtendOdontoProblemas: FatoAtendOdontoProblemas): Instant? {
        return fatoAtendOdontoProblemas.dimensaoTempoInicioProblema.notNull { dimTempo ->
            DateUtils.parseIdDimTempoToInstant(dimTempo.id)
        }
    }

    fun dataFimProblema(fatoAtendOdontoProblemas: FatoAtendOdontoProblemas): Instant? {
        // Mirrors dataInicioProblema but reads dimensaoTempoFimProblema; both rely on DateUtils to
        // interpret the time-dimension id.
        return fatoAtendOdontoProblemas.dimensaoTempoFimProblema.notNull { dimTempo ->
            DateUtils.parseIdDimTempoToInstant(dimTempo.id)
        }
    }
}
