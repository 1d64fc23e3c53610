/*
 * Property delegate that lets any property on ComprovanteAgendamentoImpressaoDto read
 * horarioInicial.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import kotlin.reflect.KProperty

internal object HorarioInicialRef {
    /**
     * The property argument is ignored, so the delegated property's name never matters.
     */
    operator fun getValue(receiver: ComprovanteAgendamentoImpressaoDto, property: KProperty<*>): Any? =
        receiver.horarioInicial
}
