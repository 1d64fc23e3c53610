/*
 * Batch-loads health units by CNES and splits the batch by each key's context into at most two
 * queries.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude

import org.springframework.stereotype.Component

/**
 * The health units by CNES. Each key's context says whether an inactive unit may be given (mostrarInativas); without
 * it only active units are.
 */
@Component
class UnidadeSaudeByCnesLoader(private val dao: DAO) : LoaderWithContext<String, UnidadeSaude> {

    /**
     * Only a context equal to true shows inactive units, and a missing or other context counts as
     * false. QueryDSL ignores the null condition, so that group has no ativo filter. For example,
     * A(true) and B(none) run one query for A in any state and one for B active only.
     */
    override fun execute(keys: Set<String>, env: BatchLoaderEnvironmentWrapper): Map<String, UnidadeSaude> =
        keys.groupBy { env.keyContexts[it] == true }.flatMap { (mostrarInativas, cnes) ->
            dao.queryFactory()
                .selectFrom(unidadeSaude)
                .where(unidadeSaude.cnes.`in`(cnes), if (mostrarInativas) null else unidadeSaude.ativo.isTrue)
                .fetch()
        }.associateBy { it.cnes }
}
