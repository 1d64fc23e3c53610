/*
 * Resolves TemaSaudeEnum values for a set of AtividadeColetiva ids through one batched service
 * call, keyed by each row's activity id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.enums.TemaSaudeEnum
import org.springframework.stereotype.Component

@Component
class TemaSaudeByAtividadeColetivaIdLoader(private val service: AtividadeColetivaService) :
    Loader<Long, List<TemaSaudeEnum>> {

    /**
     * Ids without rows are absent from the map, and a duplicated row yields a duplicated enum in
     * that id's list.
     */
    override fun execute(atividadeColetivaIds: Set<Long>): Map<Long, List<TemaSaudeEnum>> =
        service.getTemasSaudeByAtividadeColetivaId(atividadeColetivaIds)
            .groupBy({ it.atividadeColetiva.id }, { TemaSaudeEnum.getEnumById(it.temaSaude.id) })
}
