/*
 * Wraps RegistroAplicadoDto.estrategiaId, a nullable Long, as a mutable property reference whose
 * get and set act on the receiver passed in.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecEstrategiaIdProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "estrategiaId",
    "getEstrategiaId()Ljava/lang/Long;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).estrategiaId

    /**
     * Null clears the id, and any value that is not a Long throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).estrategiaId = (value as Long?)
    }
}
