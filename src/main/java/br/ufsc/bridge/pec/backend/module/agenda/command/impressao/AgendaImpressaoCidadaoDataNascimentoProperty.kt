/*
 * Wraps the dataNascimento getter of AgendaImpressaoCidadaoDto in a singleton property reference
 * whose get returns the receiver's java.util.Date.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoDataNascimentoProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "dataNascimento", "getDataNascimento()Ljava/util/Date;", 0) {
    /**
     * The cast throws for a null receiver or one of another type, so only DTO instances may be
     * passed.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).dataNascimento
}
