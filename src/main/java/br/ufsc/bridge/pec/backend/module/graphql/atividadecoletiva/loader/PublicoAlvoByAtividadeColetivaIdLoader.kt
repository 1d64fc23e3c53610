/*
 * Maps each collective activity id to its target audiences by fetching link entries through the
 * service and turning each into a PublicoAlvoEnum.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.loader

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.enums.PublicoAlvoEnum
import org.springframework.stereotype.Component

@Component
class PublicoAlvoByAtividadeColetivaIdLoader(
    private val service: AtividadeColetivaService
) : Loader<Long, List<PublicoAlvoEnum>> {

    override fun execute(atividadeColetivaIds: Set<Long>): Map<Long, List<PublicoAlvoEnum>> {
        return service.getPublicoAlvoByAtividadeColetivaId(atividadeColetivaIds)
            .groupBy(
                { it.atividadeColetiva.id },
                { entry -> PublicoAlvoEnum.getEnumById(entry.publicoAlvo.id) }
            )
    }
}
