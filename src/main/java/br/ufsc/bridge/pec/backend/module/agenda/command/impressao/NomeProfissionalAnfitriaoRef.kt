/*
 * Property delegate that lets any property on ComprovanteAgendamentoImpressaoDto read
 * nomeProfissionalAnfitriao.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import kotlin.reflect.KProperty

internal object NomeProfissionalAnfitriaoRef {
    /**
     * The property argument is ignored, and the value comes back widened to Any?.
     */
    operator fun getValue(receiver: ComprovanteAgendamentoImpressaoDto, property: KProperty<*>): Any? =
        receiver.nomeProfissionalAnfitriao
}
