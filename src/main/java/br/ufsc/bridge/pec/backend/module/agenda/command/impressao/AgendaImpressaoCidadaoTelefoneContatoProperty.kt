/*
 * Wraps the telefoneContato getter of AgendaImpressaoCidadaoDto in a singleton property reference
 * returning the receiver's string.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoTelefoneContatoProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "telefoneContato", "getTelefoneContato()Ljava/lang/String;", 0) {
    /**
     * Only an AgendaImpressaoCidadaoDto receiver passes this cast; anything else throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).telefoneContato
}
