/*
 * Batch-loads the integration resources enabled for each credential. The service returns resource
 * records grouped by credential object. Each group is rekeyed by credential id, and its records
 * are converted to IntegracaoResourcesEnum values through byId.
 */
package br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.loader

import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoResourcesEnum
import br.ufsc.bridge.pec.backend.module.credencialintegracao.service.CredencialIntegracaoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import java.util.function.Supplier
import org.springframework.stereotype.Component

@Component
class RecursoCredencialIntegracaoByCredencialIdLoader(
    private val service: CredencialIntegracaoService
) : Loader<Long, List<IntegracaoResourcesEnum>> {

    override fun execute(keys: Set<Long>): MutableMap<Long, List<IntegracaoResourcesEnum>> {
        // The ids come from a Set, so the list passed to the service never repeats an id.
        val recursosMap = service.getRecursosByCredencialIds(keys.toList())
        val result = recursosMap.mapNotNull { entry ->
            val credencialId = entry.key.id
            // Each record becomes its enum by id, keeping the order of the service's list.
            val recursos = entry.value.map { recurso -> IntegracaoResourcesEnum.byId(recurso.id) }
            Pair(credencialId, recursos)
        }.toMap().toMutableMap()
        return result
    }

    /**
     * An empty list is the empty value this Loader supplies.
     */
    override fun getEmptyValue(): Supplier<List<IntegracaoResourcesEnum>> = Supplier { emptyList() }
}
