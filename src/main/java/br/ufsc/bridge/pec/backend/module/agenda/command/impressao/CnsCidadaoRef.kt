package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import kotlin.reflect.KProperty

/**
 * Any property delegated here gets cns, whatever that property is named.
 */
internal object CnsCidadaoRef {
    operator fun getValue(receiver: ComprovanteAgendamentoImpressaoDto, property: KProperty<*>): Any? =
        receiver.cns
}
