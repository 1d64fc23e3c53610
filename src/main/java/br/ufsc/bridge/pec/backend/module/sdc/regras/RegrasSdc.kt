/*
 * Gathers condition-to-event rules from every RegrasSdcSpec bean and returns the events whose
 * conditions all hold for an input.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoSdc

import org.springframework.stereotype.Component

@Component
class RegrasSdc(
    private val specs: Array<RegrasSdcSpec>,
) {

    /**
     * Merged once at construction; when two specs use an equal condition list as key, the later
     * spec's builders replace the earlier ones.
     */
    private val regrasSdc: Map<List<CondicaoSdc>, List<EventoSdcBuilder>> =
        specs.fold(mapOf()) { acc, curr -> acc + curr.definirRegras() }

    /**
     * An empty condition list matches every input; matching builders are built and duplicate
     * events collapse in the set.
     */
    fun getEventos(input: SdcInputModel): Set<EventoSdc> {
        return regrasSdc
            .filterKeys { condicoes ->
                condicoes.all { condicao ->
                    condicao.apply(input)
                }
            }
            .values
            .flatten()
            .map { it.build(input) }
            .toSet()
    }

}
