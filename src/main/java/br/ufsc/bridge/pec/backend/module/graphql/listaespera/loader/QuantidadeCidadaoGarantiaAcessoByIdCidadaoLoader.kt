/*
 * Counts, for a batch of cidadão ids, the active lista de espera entries with no exit date in the
 * logged-in user's unidade de saúde. The unit comes from the request principal, so one batch only
 * sees one unit's queue. Ids with no matching entry are left out of the returned map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.listaespera.loader

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.listaespera.q4.QListaEspera
import org.springframework.stereotype.Component

@Component
class QuantidadeCidadaoGarantiaAcessoByIdCidadaoLoader(
    private val dao: DAO
) : LoaderWithContext<Long, Int> {

    override fun execute(keys: Set<Long>, env: BatchLoaderEnvironmentWrapper): Map<Long, Int> {
        // The `!!` throws if the batch context has no principal, so this loader needs an
        // authenticated request.
        val userPrincipal = env.context.userPrincipal!!

        val unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId

        return dao.queryFactory()
            .select(QListaEspera.listaEspera.cidadao().id)
            .from(QListaEspera.listaEspera)
            .where(QListaEspera.listaEspera.cidadao().id.`in`(keys))
            .where(QListaEspera.listaEspera.unidadeSaude().id.eq(unidadeSaudeId))
            .where(QListaEspera.listaEspera.ativo.isTrue)
            .where(QListaEspera.listaEspera.dataSaida.isNull)
            .fetch()
            .groupBy { it }
            .mapValues { it.value.size }
    }

}
