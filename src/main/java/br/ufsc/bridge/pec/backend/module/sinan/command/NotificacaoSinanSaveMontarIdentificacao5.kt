/*
 * Declares a private bound property reference over a DadosIdentificacaoSinanInput for its String
 * property nome, naming the property and its getter signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarIdentificacao5(receiver: Any) :
    PropertyReference0Impl(
        receiver, DadosIdentificacaoSinanInput::class.java, "nome", "getNome()Ljava/lang/String;", 0
    ) {
    /**
     * Returns nome as stored on the receiver, read again on each call.
     */
    override fun get(): Any? = (receiver as DadosIdentificacaoSinanInput).nome
}
