/*
 * Supplies GraphQL field values for a collective-activity professional participant fact. Each
 * method reads one dimension reference from the fact and passes its id, with a loader class, to
 * the environment helper loadIfDimIsValidForNaoInformado, returning that future so the field
 * resolves asynchronously. The methods share no state and may run in any order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atividadecoletiva

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaProfissionalParticipante

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * As a Spring component, graphql-java-kickstart tools matches these methods to fields of the fact
 * type by name and passes the parent fact as the first argument.
 */
@Component
class FatoAtividadeColetivaProfissionalParticipanteResolver
    : GraphQLResolver<FatoAtividadeColetivaProfissionalParticipante> {

    // The safe call makes the key null when the fact has no professional dimension, and that null
    // is handed to the helper unchanged.
    fun dimensaoProfissionalParticipante(
            fato: FatoAtividadeColetivaProfissionalParticipante,
            env: DataFetchingEnvironment)
            : CompletableFuture<DimensaoProfissional?> =
            env.loadIfDimIsValidForNaoInformado(
                    loaderClass = DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class,
                    key = fato.dimensaoProfissionalParticipante?.id
            )

    // Mirrors the professional field, but is keyed by the CBO dimension id and goes through the
    // CBO loader.
    fun dimensaoCboParticipante(
            fato: FatoAtividadeColetivaProfissionalParticipante,
            env: DataFetchingEnvironment)
            : CompletableFuture<DimensaoCbo?> =
            env.loadIfDimIsValidForNaoInformado(
                    loaderClass = DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
                    key = fato.dimensaoCboParticipante?.id
            )

}
