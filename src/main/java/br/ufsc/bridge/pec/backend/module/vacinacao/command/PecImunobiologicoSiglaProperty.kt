/*
 * Wraps RegistroAplicadoDto.imunobiologicoSigla as a mutable property reference whose get and set
 * read and write that String on the receiver passed in.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecImunobiologicoSiglaProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "imunobiologicoSigla",
    "getImunobiologicoSigla()Ljava/lang/String;",
    0
) {
    /**
     * A receiver that is not a RegistroAplicadoDto throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).imunobiologicoSigla

    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).imunobiologicoSigla = (value as String?)
    }
}
