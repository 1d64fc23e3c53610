/*
 * A batch loader whose keys each carry a filter as context. It splits the batch by filter, asks
 * FamiliaService once per distinct filter, and merges the answers into one map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.loader

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.FamiliaDto
import br.ufsc.bridge.pec.backend.module.territorio.model.FamiliasImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.service.FamiliaService

import java.util.function.Supplier

import org.springframework.stereotype.Component

/**
 * The families of each citizen, under the filter that each key was asked with: keys asked with
 * the same filter are looked up together.
 */
@Component
class FamiliasByCidadaoIdLoader(private val familiaService: FamiliaService) : LoaderWithContext<Long, List<FamiliaDto>> {

    /**
     * A key with no context falls into the null group, which the service receives as a null
     * filter. For example, keys 1 and 2 with filter A and key 3 with none make two service calls.
     */
    override fun execute(keys: Set<Long>, env: BatchLoaderEnvironmentWrapper): Map<Long, List<FamiliaDto>> =
        keys.groupBy { env.keyContexts[it] as FamiliasImovelInput? }
            .flatMap { (filter, cidadaosIds) -> familiaService.getByCidadaoIds(cidadaosIds.toSet(), filter).entries }
            .associate { it.key to it.value }

    /**
     * The empty value is an empty list rather than null.
     */
    override fun getEmptyValue(): Supplier<List<FamiliaDto>> = Supplier { emptyList() }
}
