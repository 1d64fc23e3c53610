/*
 * Contract for rule providers: each maps a list of conditions to the event builders they trigger.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoSdc

interface RegrasSdcSpec {

    fun definirRegras(): Map<List<CondicaoSdc>, List<EventoSdcBuilder>>

}
