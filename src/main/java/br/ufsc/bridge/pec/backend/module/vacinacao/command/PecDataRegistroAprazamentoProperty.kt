/*
 * Wraps RegistroAplicadoDto.dataRegistroAprazamento, which is an Instant rather than a LocalDate,
 * as a mutable property reference with casting get and set.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import java.time.Instant

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecDataRegistroAprazamentoProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "dataRegistroAprazamento",
    "getDataRegistroAprazamento()Ljava/time/Instant;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).dataRegistroAprazamento

    /**
     * Passing a LocalDate here throws ClassCastException, because the value must be an Instant or
     * null.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).dataRegistroAprazamento = (value as Instant?)
    }
}
