/*
 * Wraps RegistroAplicadoDto.dataAprazamento as a mutable property reference that reads and writes
 * the LocalDate held on the receiver.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import java.time.LocalDate

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecDataAprazamentoProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "dataAprazamento",
    "getDataAprazamento()Ljava/time/LocalDate;",
    0
) {
    /**
     * Returns the LocalDate typed as Any?, so callers must cast it back. The result is null when
     * no date is set.
     */
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).dataAprazamento

    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).dataAprazamento = (value as LocalDate?)
    }
}
