/*
 * Provides the logradouro getter of AgendaImpressaoCidadaoDto as a singleton property reference
 * that returns the receiver's value as stored.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoLogradouroProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "logradouro", "getLogradouro()Ljava/lang/String;", 0) {
    /**
     * Anything other than an AgendaImpressaoCidadaoDto makes this cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).logradouro
}
