/*
 * Resolves the computed fields of a food consumption marker. The category comes from the marker's
 * questionnaire id. The answers are requested through a loader keyed by the marker id and come
 * back as a future.
 */
package br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar

import br.gov.bradebex.esus.cds.common.api.enums.fichaconsumoalimentar.FaixaEtariaConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.RespostaMarcadorConsumoAlimentar
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar.loader.RespostasMarcadoresConsumoAlimentarByIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class MarcadorConsumoAlimentarResolver : GraphQLResolver<MarcadorConsumoAlimentar> {

    /**
     * Only the questionnaire's id is used, and getDbEnumById maps it to the age-range enum.
     */
    fun categoria(marcadorConsumoAlimentar: MarcadorConsumoAlimentar, env: DataFetchingEnvironment): FaixaEtariaConsumoAlimentar? =
        marcadorConsumoAlimentar.questionario notNull { FaixaEtariaConsumoAlimentar.getDbEnumById(it.id) }

    /**
     * The marker's own id is the loader key, so the answer list arrives as a future instead of
     * being read from the entity.
     */
    fun respostas(marcadorConsumoAlimentar: MarcadorConsumoAlimentar, env: DataFetchingEnvironment): CompletableFuture<List<RespostaMarcadorConsumoAlimentar>>? =
        env.load(RespostasMarcadoresConsumoAlimentarByIdLoader::class, marcadorConsumoAlimentar.id)
}
