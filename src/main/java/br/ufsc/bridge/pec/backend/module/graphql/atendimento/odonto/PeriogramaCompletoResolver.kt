/*
 * Resolves the related records of a PeriogramaCompleto, named rpc in every method, by passing the
 * linked entities' ids to by-id loaders and returning their futures. Each of the three fields
 * reads the id of an object already attached to the periogram. The loaders then fetch the full
 * records.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.PeriogramaCompleto
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.AtendimentoProfissionalOdontoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.ParteBucalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.prontuario.loader.ProntuarioByIdLoader
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class PeriogramaCompletoResolver : GraphQLResolver<PeriogramaCompleto> {

    /**
     * The dente field is resolved as a ParteBucal through ParteBucalByIdLoader, so it gives the
     * general mouth-part record rather than a Dente.
     */
    fun dente(rpc: PeriogramaCompleto, env: DataFetchingEnvironment): CompletableFuture<ParteBucal> =
        env.load<ParteBucalByIdLoader, _>(rpc.dente.id)

    fun prontuario(rpc: PeriogramaCompleto, env: DataFetchingEnvironment): CompletableFuture<Prontuario> =
        env.load<ProntuarioByIdLoader, _>(rpc.prontuario.id)

    fun atendimentoProfissionalOdonto(
        rpc: PeriogramaCompleto, env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoProfissionalOdonto> =
        env.load<AtendimentoProfissionalOdontoByIdLoader, _>(rpc.atendimentoProfissionalOdonto.id)

}
