/*
 * Resolves the linked fields of an EvolucaoOdontologica by passing ids to loaders and returning
 * their futures. The parent attendance is looked up by the id of the attached
 * atendimentoProfissionalOdonto. The parts of the mouth and the procedures both use the
 * evolution's own id as key, so each of those two loaders gives the full list for one evolution.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.EvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.AtendimentoProfissionalOdontoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.ParteBucalByEvolucaoOdontoLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.ProcedimentoByEvolucaoOdontoLoader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class EvolucaoOdontoResolver : GraphQLResolver<EvolucaoOdontologica> {

    fun atendimentoProfissionalOdonto(
        evolucaoOdonto: EvolucaoOdontologica, env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoProfissionalOdonto> =
        env.load<AtendimentoProfissionalOdontoByIdLoader, _>(evolucaoOdonto.atendimentoProfissionalOdonto.id)

    fun partesBucais(evolucaoOdonto: EvolucaoOdontologica, env: DataFetchingEnvironment): CompletableFuture<List<ParteBucal>> =
        env.load<ParteBucalByEvolucaoOdontoLoader, _>(evolucaoOdonto.id)

    /**
     * Shares the evolution id as key with partesBucais, and its list element is ProcedimentoDto
     * rather than an entity type. Only the loader type separates the two lookups.
     */
    fun procedimentos(evolucaoOdonto: EvolucaoOdontologica, env: DataFetchingEnvironment): CompletableFuture<List<ProcedimentoDto>> =
        env.load<ProcedimentoByEvolucaoOdontoLoader, _>(evolucaoOdonto.id)

}
