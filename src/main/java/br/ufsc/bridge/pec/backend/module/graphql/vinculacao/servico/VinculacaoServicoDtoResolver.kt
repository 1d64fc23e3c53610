/*
 * Supplies the quantidadeVinculacoes field of VinculacaoServicoDto by passing each object's
 * reference id to a loader and returning the count it produces as a future.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico.loader.QuantidadeVinculacoesByReferenciaIdLoader
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicoDto

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class VinculacaoServicoDtoResolver : GraphQLResolver<VinculacaoServicoDto> {

    /**
     * The key is dto.referencia.id, and env is also passed along, so the loader receives the
     * request context too.
     */
    fun quantidadeVinculacoes(
        dto: VinculacaoServicoDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Int> = env.load(
        QuantidadeVinculacoesByReferenciaIdLoader::class,
        dto.referencia.id,
        env,
    )
}
