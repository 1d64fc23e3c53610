/*
 * Wraps RegistroAplicadoDto.isRegistroAnterior, a nullable Boolean, as a mutable property
 * reference. When the flag is unset, get returns null rather than false.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DwRegistroAnteriorProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "isRegistroAnterior",
    "isRegistroAnterior()Ljava/lang/Boolean;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).isRegistroAnterior

    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).isRegistroAnterior = (value as Boolean?)
    }
}
