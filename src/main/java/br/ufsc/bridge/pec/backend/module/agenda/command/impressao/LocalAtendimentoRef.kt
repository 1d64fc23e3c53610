/*
 * Property delegate that lets any property on ComprovanteAgendamentoImpressaoDto read
 * localAtendimento.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import kotlin.reflect.KProperty

internal object LocalAtendimentoRef {
    /**
     * The result is widened to Any?, so a delegated property must be declared Any?.
     */
    operator fun getValue(receiver: ComprovanteAgendamentoImpressaoDto, property: KProperty<*>): Any? =
        receiver.localAtendimento
}
