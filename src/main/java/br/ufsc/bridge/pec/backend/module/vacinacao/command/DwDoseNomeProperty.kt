/*
 * Wraps RegistroAplicadoDto.doseNome as a mutable property reference. Both get and set cast the
 * receiver, so a receiver of any other type throws.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DwDoseNomeProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "doseNome",
    "getDoseNome()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).doseNome

    /**
     * Null is stored as given, which leaves doseNome null.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).doseNome = (value as String?)
    }
}
