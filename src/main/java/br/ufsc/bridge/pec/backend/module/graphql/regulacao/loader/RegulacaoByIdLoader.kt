/*
 * Batch-loads regulations for a set of ids through RegulacaoService and indexes the results by
 * their own id, so each requested key maps to its regulation.
 */
package br.ufsc.bridge.pec.backend.module.graphql.regulacao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.regulacao.service.RegulacaoService
import br.ufsc.bridge.pec.model.regulacao.Regulacao
import org.springframework.stereotype.Component

@Component
class RegulacaoByIdLoader(
    private val service: RegulacaoService
) : Loader<Long, Regulacao> {

    override fun execute(keys: Set<Long>): Map<Long, Regulacao> {
        // Ids the service returns nothing for are absent from the map, and if two results share an
        // id, associateBy keeps the last.
        return keys.let { service.getById(it) }
            .associateBy(Regulacao::getId)
    }
}
