/*
 * Wraps the nomeSocial getter of AgendaImpressaoCidadaoDto in a singleton property reference; get
 * returns the receiver's value.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoNomeSocialProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "nomeSocial", "getNomeSocial()Ljava/lang/String;", 0) {
    /**
     * A receiver of any other type, or null, makes the cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).nomeSocial
}
