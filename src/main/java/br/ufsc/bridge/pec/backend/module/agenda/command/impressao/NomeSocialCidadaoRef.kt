package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import kotlin.reflect.KProperty

/**
 * Property delegate that reads nomeSocial and ignores the property's own name.
 */
internal object NomeSocialCidadaoRef {
    operator fun getValue(receiver: ComprovanteAgendamentoImpressaoDto, property: KProperty<*>): Any? =
        receiver.nomeSocial
}
