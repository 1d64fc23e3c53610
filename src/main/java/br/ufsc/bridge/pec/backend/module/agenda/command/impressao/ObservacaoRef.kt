/*
 * Property delegate that lets any property on ComprovanteAgendamentoImpressaoDto read observacao.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import kotlin.reflect.KProperty

internal object ObservacaoRef {
    /**
     * The property argument is unused, so every delegated property gets the same value.
     */
    operator fun getValue(receiver: ComprovanteAgendamentoImpressaoDto, property: KProperty<*>): Any? =
        receiver.observacao
}
