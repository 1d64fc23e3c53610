/*
 * Wraps RegistroAplicadoDto.doseOrdem as a mutable property reference. It is a nullable Int, and
 * its getter descriptor returns java.lang.Integer.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecDoseOrdemProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "doseOrdem",
    "getDoseOrdem()Ljava/lang/Integer;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).doseOrdem

    /**
     * A Long such as 2L throws ClassCastException here, because only an Int or null is accepted.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).doseOrdem = (value as Int?)
    }
}
