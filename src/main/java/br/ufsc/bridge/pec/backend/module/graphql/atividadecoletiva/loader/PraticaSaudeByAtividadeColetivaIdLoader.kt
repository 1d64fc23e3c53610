/*
 * Maps each collective activity id to the health practices recorded for it by fetching link
 * entries through the service and turning each into a PraticaSaudeEnum.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.enums.PraticaSaudeEnum
import org.springframework.stereotype.Component

@Component
class PraticaSaudeByAtividadeColetivaIdLoader(
    private val service: AtividadeColetivaService
) : Loader<Long, List<PraticaSaudeEnum>> {

    override fun execute(atividadeColetivaIds: Set<Long>): Map<Long, List<PraticaSaudeEnum>> {
        return service.getPraticasSaudeByAtividadeColetivaId(atividadeColetivaIds)
            .groupBy(
                { it.atividadeColetiva.id },
                { entry -> PraticaSaudeEnum.getEnumById(entry.praticaSaude.id) }
            )
    }
}
