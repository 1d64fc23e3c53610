/*
 * Declares a private bound property reference over a DadosIdentificacaoSinanInput for
 * membroPovoComunidadeTradicional, giving the property name and the getter's JVM signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarIdentificacao13(receiver: Any) :
    PropertyReference0Impl(
        receiver,
        DadosIdentificacaoSinanInput::class.java,
        "membroPovoComunidadeTradicional",
        "getMembroPovoComunidadeTradicional()Lbr/ufsc/bridge/pec/model/sinan/enums/SimNaoSinanEnum;",
        0
    ) {
    /**
     * The receiver is typed as Any, so a receiver of the wrong type only fails here, when get is
     * called.
     */
    override fun get(): Any? = (receiver as DadosIdentificacaoSinanInput).membroPovoComunidadeTradicional
}
