/*
 * Wraps RegistroAplicadoDto.isRegistroAnterior as a mutable property reference and acts on the
 * same nullable Boolean as DwRegistroAnteriorProperty.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecRegistroAnteriorProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "isRegistroAnterior",
    "isRegistroAnterior()Ljava/lang/Boolean;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).isRegistroAnterior

    /**
     * Null is stored as given, so the flag can stay unset instead of becoming false.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).isRegistroAnterior = (value as Boolean?)
    }
}
