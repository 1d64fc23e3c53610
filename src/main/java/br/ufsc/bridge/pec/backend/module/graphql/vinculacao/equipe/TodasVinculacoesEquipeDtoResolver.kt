/*
 * Resolves the quantidadeVinculacoes field of each TodasVinculacoesEquipeDto through a batching
 * loader, keyed by the team's ine, instead of reading the DTO's own quantidadeVinculacoes value.
 * The field is answered as a future, so counts for many DTOs in one response can be fetched
 * together.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.loader.QuantidadeVinculacoesByEquipeEmultiIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.model.TodasVinculacoesEquipeDto

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class TodasVinculacoesEquipeDtoResolver : GraphQLResolver<TodasVinculacoesEquipeDto> {
    fun quantidadeVinculacoes(dto: TodasVinculacoesEquipeDto, env: DataFetchingEnvironment): CompletableFuture<Int> =
        env.load(QuantidadeVinculacoesByEquipeEmultiIdLoader::class, dto.equipeEmulti.ine)
}
