/*
 * Declares a private bound property reference over a DadosIdentificacaoSinanInput, naming
 * dataNotificacao and its LocalDate getter signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarIdentificacao1(receiver: Any) :
    PropertyReference0Impl(
        receiver, DadosIdentificacaoSinanInput::class.java, "dataNotificacao", "getDataNotificacao()Ljava/time/LocalDate;", 0
    ) {
    /**
     * get reads dataNotificacao from the receiver at call time, so later changes to the input are
     * seen.
     */
    override fun get(): Any? = (receiver as DadosIdentificacaoSinanInput).dataNotificacao
}
