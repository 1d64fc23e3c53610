/*
 * Supplies computed GraphQL fields for FatoCidadaoPec: a birth date derived from the stored
 * time-dimension id, and the sex dimension fetched through a data loader keyed by its id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.cidadaopec

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoSexoByIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.LocalDate
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class FatoCidadaoPecResolver : GraphQLResolver<FatoCidadaoPec> {
    /**
     * When dimensaoTempoNascimentoId is null, the safe call skips parsing and the field resolves
     * to null; otherwise DateUtils turns the time-dimension id into a date.
     */
    fun dataNascimento(cidadaoPec: FatoCidadaoPec): LocalDate? {
        return cidadaoPec.dimensaoTempoNascimentoId?.let(DateUtils::parseIdDimTempoToLocalDate)
    }

    /**
     * The sex id goes to loadIfKeyNotNull with DimensaoSexoByIdLoader, and the returned future
     * lets GraphQL resolve the field asynchronously.
     */
    fun dimensaoSexo(cidadaoPec: FatoCidadaoPec, env: DataFetchingEnvironment): CompletableFuture<DimensaoSexo?> {
        return env.loadIfKeyNotNull(DimensaoSexoByIdLoader::class, cidadaoPec.dimensaoSexoId)
    }
}
