/*
 * Wraps RegistroAplicadoDto.imunobiologicoNome as a mutable property reference whose get and set
 * cast the receiver before reading or writing the String.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecImunobiologicoNomeProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "imunobiologicoNome",
    "getImunobiologicoNome()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).imunobiologicoNome

    /**
     * Null is stored, and values of other types throw ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).imunobiologicoNome = (value as String?)
    }
}
