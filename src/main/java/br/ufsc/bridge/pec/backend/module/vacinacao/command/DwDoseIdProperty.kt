/*
 * Wraps RegistroAplicadoDto.doseId as a mutable property reference whose get and set read and
 * write that field on the receiver passed in.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DwDoseIdProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "doseId",
    "getDoseId()Ljava/lang/Long;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).doseId

    /**
     * A null value sets doseId to null, and a value that is not a Long throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).doseId = (value as Long?)
    }
}
