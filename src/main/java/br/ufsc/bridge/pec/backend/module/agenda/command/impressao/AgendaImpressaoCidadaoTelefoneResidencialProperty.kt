/*
 * Singleton property reference for telefoneResidencial on AgendaImpressaoCidadaoDto; get casts the
 * receiver and returns that string.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoTelefoneResidencialProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "telefoneResidencial", "getTelefoneResidencial()Ljava/lang/String;", 0) {
    /**
     * The value is returned as Any?, and a mistyped or null receiver throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).telefoneResidencial
}
