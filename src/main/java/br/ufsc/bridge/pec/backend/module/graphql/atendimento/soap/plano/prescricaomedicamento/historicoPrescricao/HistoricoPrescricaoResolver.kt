/*
 * Adds a receitaMedicamento field to AtendimentoProfissional objects in the GraphQL schema, as a
 * Spring bean that graphql-kickstart picks up, resolving it by passing the record's id to
 * ReceitaMedicamentoByAtendProfIdLoader through the environment's load helper.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao.loader.ReceitaMedicamentoByAtendProfIdLoader
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class HistoricoPrescricaoResolver : GraphQLResolver<AtendimentoProfissional> {

    fun receitaMedicamento(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<ReceitaMedicamento>> {
        // Only the id is passed on, so the returned future completes with whatever list the loader
        // yields for that id.
        return env.load(ReceitaMedicamentoByAtendProfIdLoader::class, atendimentoProfissional.id)
    }
}
