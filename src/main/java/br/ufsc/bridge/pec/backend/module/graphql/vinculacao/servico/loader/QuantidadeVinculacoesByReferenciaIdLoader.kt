/*
 * Batch loader that counts, for each referencia id, the vinculações de serviço in the current
 * user's município. It fetches the matching rows in one query and counts them in memory by
 * grouping on referencia id. It then builds the result from the keys with associateWith, so the
 * map has exactly the requested keys and missing ones are 0.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico.loader

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico.vinculacaoServico
import org.springframework.stereotype.Component

@Component
class QuantidadeVinculacoesByReferenciaIdLoader(
    private val dao: DAO,
) : LoaderWithContext<Long, Int> {

    override fun execute(keys: Set<Long>, env: BatchLoaderEnvironmentWrapper): Map<Long, Int> {
        // The município comes from the request context's access, the same filter
        // HasVinculacaoServicoLoader uses.
        val localidadeId = env.context.userPrincipal?.acesso?.municipioId
        // For example, keys {5, 7} with three rows for 5 give {5=3, 7=0}.
        return dao.queryFactory().select(vinculacaoServico)
            .from(vinculacaoServico)
            .where(vinculacaoServico.referencia().id.`in`(keys))
            .where(vinculacaoServico.localidade().id.eq(localidadeId))
            .fetch()
            .groupBy { it.referencia.id }
            .mapValues { it.value.size }
            .let { counts -> keys.associateWith { counts[it] ?: 0 } }
    }

}
