/*
 * Wraps RegistroAplicadoDto.quantidadeAplicacoes as a mutable property reference. The J descriptor
 * shows it is a non-null primitive long.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecQuantidadeAplicacoesProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "quantidadeAplicacoes",
    "getQuantidadeAplicacoes()J",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).quantidadeAplicacoes

    /**
     * Any Number is widened or truncated by toLong, so 3 becomes 3L and 2.9 becomes 2. A null
     * value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).quantidadeAplicacoes = (value as Number).toLong()
    }
}
