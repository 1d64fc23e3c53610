/*
 * Wraps RegistroAplicadoDto.imunobiologicoId as a mutable property reference that casts the
 * receiver to that class on every get and set.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecImunobiologicoIdProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "imunobiologicoId",
    "getImunobiologicoId()Ljava/lang/Long;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).imunobiologicoId

    /**
     * The value must already be boxed as a Long, so an Int such as 5 throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).imunobiologicoId = (value as Long?)
    }
}
