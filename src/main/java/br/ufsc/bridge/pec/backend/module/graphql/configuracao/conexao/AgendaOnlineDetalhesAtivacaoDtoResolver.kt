/*
 * Resolves the profissional field of AgendaOnlineDetalhesAtivacaoDto for GraphQL. It turns the
 * DTO's profissionalId into a Profissional through ProfissionalByIdLoader and hands back a future
 * instead of fetching the professional in place.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.model.AgendaOnlineDetalhesAtivacaoDto
import br.ufsc.bridge.pec.backend.module.graphql.profissional.loader.ProfissionalByIdLoader
import br.ufsc.bridge.pec.model.profissional.Profissional
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class AgendaOnlineDetalhesAtivacaoDtoResolver : GraphQLResolver<AgendaOnlineDetalhesAtivacaoDto> {

    /**
     * The environment's load helper picks the loader by its class and keys it by profissionalId,
     * so the future completes with that loader's result for this id.
     */
    fun profissional(detalhesAtivacaoDto: AgendaOnlineDetalhesAtivacaoDto, env: DataFetchingEnvironment): CompletableFuture<Profissional>
        = env.load(ProfissionalByIdLoader::class, detalhesAtivacaoDto.profissionalId)

}
