/*
 * Wraps RegistroAplicadoDto.doseId as a mutable property reference and behaves the same as
 * DwDoseIdProperty on the same field.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecDoseIdProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "doseId",
    "getDoseId()Ljava/lang/Long;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).doseId

    /**
     * A non-Long value, even an Int such as 1, throws ClassCastException, while null is stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).doseId = (value as Long?)
    }
}
