/*
 * Resolves the fields of one answer to a food consumption marker. The question is turned into an
 * enum by its entity id. The selected options are fetched asynchronously through a loader keyed by
 * the answer id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar

import br.gov.bradebex.esus.model.res.consumoAlimentar.RespostaMarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.enums.OpcaoTipoPerguntaDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar.loader.OpcoesSelecionadasMarcadoresConsumoAlimentarByIdLoader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.PerguntasQuestionarioDbEnum
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class RespostaMarcadorConsumoAlimentarResolver : GraphQLResolver<RespostaMarcadorConsumoAlimentar> {

    /**
     * The question entity is reduced to its id and matched against PerguntasQuestionarioDbEnum
     * with getEnumById.
     */
    fun pergunta(respostaMarcadorConsumoAlimentar: RespostaMarcadorConsumoAlimentar, env: DataFetchingEnvironment): PerguntasQuestionarioDbEnum? =
        respostaMarcadorConsumoAlimentar.pergunta notNull { PerguntasQuestionarioDbEnum.getEnumById(it.id) }

    /**
     * The key here is the answer's own id, not the marker's, and unlike respostas the returned
     * future is not nullable.
     */
    fun opcoesSelecionadas(respostaMarcadorConsumoAlimentar: RespostaMarcadorConsumoAlimentar, env: DataFetchingEnvironment): CompletableFuture<List<OpcaoTipoPerguntaDbEnum>> =
        env.load(OpcoesSelecionadasMarcadoresConsumoAlimentarByIdLoader::class, respostaMarcadorConsumoAlimentar.id)

}
