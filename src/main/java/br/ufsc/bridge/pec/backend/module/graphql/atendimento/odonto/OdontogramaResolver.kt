/*
 * Resolves an Odontograma's tooth evolutions and its parent attendance through loaders that return
 * futures. The evolution list is keyed by the odontogram's own id. The attendance is keyed by the
 * id on the linked atendimentoProfissionalOdonto, through the same loader that
 * EvolucaoOdontoResolver and PeriogramaCompletoResolver use.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.odontograma.EvolucaoDente
import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.AtendimentoProfissionalOdontoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.EvolucaoDenteByOdontogramaIdLoader
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class OdontogramaResolver : GraphQLResolver<Odontograma> {

    /**
     * One odontogram id gives the whole list of EvolucaoDente rows, and each row's own fields are
     * then resolved by EvolucaoDenteResolver.
     */
    fun evolucoesDente(odontograma: Odontograma, env: DataFetchingEnvironment): CompletableFuture<List<EvolucaoDente>> =
        env.load<EvolucaoDenteByOdontogramaIdLoader, _>(odontograma.id)

    fun atendimentoProfissionalOdonto(
        odontograma: Odontograma, env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoProfissionalOdonto> =
        env.load<AtendimentoProfissionalOdontoByIdLoader, _>(odontograma.atendimentoProfissionalOdonto.id)

}
