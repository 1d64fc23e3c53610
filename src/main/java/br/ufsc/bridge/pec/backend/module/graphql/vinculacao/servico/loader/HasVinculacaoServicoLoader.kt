/*
 * Batch loader that answers, for each referencia id, whether any vinculação de serviço exists in
 * the current user's município. A single query covers all keys, filtered by referencia id and by
 * localidade id equal to the access's municipioId. Rows are grouped by referencia id, and keys
 * with no rows are filled with false, so the map covers every requested key.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico.loader

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico.vinculacaoServico
import org.springframework.stereotype.Component

@Component
class HasVinculacaoServicoLoader(
    private val dao: DAO,
) : LoaderWithContext<Long, Boolean> {

    /**
     * Groups produced by groupBy are never empty, so every found key maps to true. For example,
     * keys {1, 2} with rows only for 1 give {1=true, 2=false}.
     */
    override fun execute(keys: Set<Long>, env: BatchLoaderEnvironmentWrapper): Map<Long, Boolean> {
        val localidadeId = env.context.userPrincipal?.acesso?.municipioId
        return dao.queryFactory().selectFrom(vinculacaoServico)
            .where(vinculacaoServico.referencia().id.`in`(keys))
            .where(vinculacaoServico.localidade().id.eq(localidadeId))
            .fetch()
            .groupBy { it.referencia.id }
            .mapValues { it.value.isNotEmpty() }.toMutableMap()
            .also { result -> keys.filter { result.keys.contains(it).not() }.forEach { result[it] = false } }
    }

}
