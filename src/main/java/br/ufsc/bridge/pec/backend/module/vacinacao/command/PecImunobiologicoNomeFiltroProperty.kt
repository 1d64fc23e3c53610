/*
 * Wraps RegistroAplicadoDto.imunobiologicoNomeFiltro as a mutable property reference. This field
 * is separate from the imunobiologicoNome field that PecImunobiologicoNomeProperty handles.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecImunobiologicoNomeFiltroProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "imunobiologicoNomeFiltro",
    "getImunobiologicoNomeFiltro()Ljava/lang/String;",
    0
) {
    /**
     * Returns the String held in imunobiologicoNomeFiltro, which may be null, and leaves
     * imunobiologicoNome untouched.
     */
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).imunobiologicoNomeFiltro

    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).imunobiologicoNomeFiltro = (value as String?)
    }
}
