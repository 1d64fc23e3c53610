package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import kotlin.reflect.KProperty

/**
 * Any property delegated here yields dataNascimento, widened to Any? for callers.
 */
internal object DataNascimentoCidadaoRef {
    operator fun getValue(receiver: ComprovanteAgendamentoImpressaoDto, property: KProperty<*>): Any? =
        receiver.dataNascimento
}
