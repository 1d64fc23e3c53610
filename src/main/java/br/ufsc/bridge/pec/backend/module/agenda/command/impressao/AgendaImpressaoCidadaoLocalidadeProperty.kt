/*
 * Singleton property reference for the localidade string of AgendaImpressaoCidadaoDto; get casts
 * the receiver and returns that value.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

/**
 * The signature string names the JVM getter and its String return type.
 */
internal object AgendaImpressaoCidadaoLocalidadeProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "localidade", "getLocalidade()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).localidade
}
