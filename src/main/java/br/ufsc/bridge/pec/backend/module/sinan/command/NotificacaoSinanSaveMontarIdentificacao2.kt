/*
 * Declares a private bound property reference over a DadosIdentificacaoSinanInput for estrangeiro,
 * with a getter signature that returns SimNaoSinanEnum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarIdentificacao2(receiver: Any) :
    PropertyReference0Impl(
        receiver, DadosIdentificacaoSinanInput::class.java, "estrangeiro", "getEstrangeiro()Lbr/ufsc/bridge/pec/model/sinan/enums/SimNaoSinanEnum;", 0
    ) {
    /**
     * Returns estrangeiro straight from the receiver, with no conversion.
     */
    override fun get(): Any? = (receiver as DadosIdentificacaoSinanInput).estrangeiro
}
