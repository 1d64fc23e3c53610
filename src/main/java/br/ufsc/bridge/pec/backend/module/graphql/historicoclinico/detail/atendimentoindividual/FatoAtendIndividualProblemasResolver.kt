/*
 * Supplies GraphQL field values for a problem recorded in an individual-care fact. CIAP, CID10 and
 * the problem situation are resolved lazily: each method extracts the dimension id from the fact
 * and hands it to the matching by-id loader taken from the environment, which returns a future.
 * Start and end dates are derived in place by turning the time-dimension id into an Instant. No
 * state is kept between calls.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoindividual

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
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualProblemas

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Spring bean whose methods the GraphQL resolver machinery matches to fields of
 * FatoAtendIndividualProblemas, receiving the parent fact as the first argument.
 */
@Component
class FatoAtendIndividualProblemasResolver : GraphQLResolver<FatoAtendIndividualProblemas> {

    fun dimensaoCiap(
        fatoAtendIndividualProblemas: FatoAtendIndividualProblemas,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoCiap?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCiapByIdLoader::class,
            fatoAtendIndividualProblemas.dimensaoCiap?.id,
        )
    }

    fun dimensaoCid10(
        fatoAtendIndividualProblemas: FatoAtendIndividualProblemas,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoCid10?> {
        // CID10 shares the CIAP path: both use the not-informed-aware load, with a null id when
        // the fact carries no CID10 dimension.
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCid10ByIdLoader::class,
            fatoAtendIndividualProblemas.dimensaoCid10?.id,
        )
    }

    fun dimensaoSituacaoProblema(
        fatoAtendIndividualProblemas: FatoAtendIndividualProblemas,
        env: DataFetchingEnvironment,
    ): CompletableFuture<DimensaoSituacaoProblema?> {
        return env.loadIfKeyNotNull(
            DimensaoSituacaoProblemaByIdLoader::class,
            fatoAtendIndividualProblemas.dimensaoSituacaoProblema?.id,
        )
    }

    fun dataInicioProblema(fatoAtendIndividualProblemas: FatoAtendIndividualProblemas): Instant? {
        // The result is nullable, and DateUtils alone decides how the time-dimension id maps to an
        // instant.
        return fatoAtendIndividualProblemas.dimensaoTempoInicioProblema.notNull { dimTempo ->
            DateUtils.parseIdDimTempoToInstant(dimTempo.id)
        }
    }

    fun dataFimProblema(fatoAtendIndividualProblemas: FatoAtendIndividualProblemas): Instant? {
        return fatoAtendIndividualProblemas.dimensaoTempoFimProblema.notNull { dimTempo ->
            DateUtils.parseIdDimTempoToInstant(dimTempo.id)
        }
    }
}
