/*
 * Exposes the numero string of AgendaImpressaoCidadaoDto as a singleton property reference that
 * reads it from a receiver.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoNumeroProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "numero", "getNumero()Ljava/lang/String;", 0) {
    /**
     * The cast fails for a null or differently typed receiver.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).numero
}
