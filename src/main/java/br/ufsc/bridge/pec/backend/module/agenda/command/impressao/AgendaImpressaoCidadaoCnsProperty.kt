/*
 * Exposes the cns getter of AgendaImpressaoCidadaoDto as a singleton property reference, so any
 * holder of the reference can read that value from a receiver.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoCnsProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "cns", "getCns()Ljava/lang/String;", 0) {
    /**
     * A null receiver or one of another type makes the cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).cns
}
