/*
 * Singleton property reference for the nome getter of AgendaImpressaoCidadaoDto, returning the
 * receiver's string unchanged.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoNomeProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "nome", "getNome()Ljava/lang/String;", 0) {
    /**
     * The cast throws unless the receiver is an AgendaImpressaoCidadaoDto.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).nome
}
