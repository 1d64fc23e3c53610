/*
 * Batch-loads family-nucleus records through one query command for all requested citizens and keys
 * them by their cidadaoId. If two records came back for one citizen, associateBy would keep the
 * last one.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoNucleoFamiliarMaisRecenteByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.territorio.CidadaoNucleoFamiliar

import org.springframework.stereotype.Component

@Component
class CidadaoNucleoFamiliarMaisRecenteByCidadaoIdLoader(
    private val query: CidadaoNucleoFamiliarMaisRecenteByCidadaoIdQuery,
) : Loader<Long, CidadaoNucleoFamiliar> {
    override fun execute(keys: Set<Long>): Map<Long, CidadaoNucleoFamiliar> = query.execute(keys).associateBy { it.cidadaoId }
}
