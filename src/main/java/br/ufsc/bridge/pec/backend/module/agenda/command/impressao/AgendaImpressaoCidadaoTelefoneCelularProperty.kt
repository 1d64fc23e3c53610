/*
 * Exposes telefoneCelular of AgendaImpressaoCidadaoDto through a singleton property reference
 * whose get reads that string from the receiver.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoTelefoneCelularProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "telefoneCelular", "getTelefoneCelular()Ljava/lang/String;", 0) {
    /**
     * A null receiver or one of another type makes this cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).telefoneCelular
}
