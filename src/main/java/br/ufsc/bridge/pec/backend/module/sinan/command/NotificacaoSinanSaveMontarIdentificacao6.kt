/*
 * Declares a private bound property reference over a DadosIdentificacaoSinanInput for
 * dataNascimento, whose getter signature returns LocalDate.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarIdentificacao6(receiver: Any) :
    PropertyReference0Impl(
        receiver, DadosIdentificacaoSinanInput::class.java, "dataNascimento", "getDataNascimento()Ljava/time/LocalDate;", 0
    ) {
    /**
     * Casts the receiver and returns dataNascimento unchanged, so a mismatched receiver type fails
     * here.
     */
    override fun get(): Any? = (receiver as DadosIdentificacaoSinanInput).dataNascimento
}
