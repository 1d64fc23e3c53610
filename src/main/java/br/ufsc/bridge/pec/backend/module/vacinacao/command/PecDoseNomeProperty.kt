/*
 * Wraps RegistroAplicadoDto.doseNome as a mutable property reference and acts on the same field as
 * DwDoseNomeProperty.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecDoseNomeProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "doseNome",
    "getDoseNome()Ljava/lang/String;",
    0
) {
    /**
     * A receiver of any other class throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).doseNome

    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).doseNome = (value as String?)
    }
}
