/*
 * Wraps RegistroAplicadoDto.doseNomeApresentacao as a mutable property reference. Get and set cast
 * the receiver to that class before touching the String field.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecDoseNomeApresentacaoProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "doseNomeApresentacao",
    "getDoseNomeApresentacao()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).doseNomeApresentacao

    /**
     * Null is written as given, and values that are not Strings throw ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).doseNomeApresentacao = (value as String?)
    }
}
