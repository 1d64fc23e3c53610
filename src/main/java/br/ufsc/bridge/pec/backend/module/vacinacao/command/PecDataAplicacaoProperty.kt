/*
 * Exposes RegistroAplicadoDto.dataAplicacao, a LocalDate, as a mutable property reference whose
 * get and set act on the receiver passed in.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import java.time.LocalDate

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecDataAplicacaoProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "dataAplicacao",
    "getDataAplicacao()Ljava/time/LocalDate;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).dataAplicacao

    /**
     * Only a LocalDate or null is accepted, so an Instant, for example, throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).dataAplicacao = (value as LocalDate?)
    }
}
