/*
 * Declares a private bound property reference over a DadosIdentificacaoSinanInput for racaCor,
 * whose getter signature returns RacaCorSinanEnum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarIdentificacao8(receiver: Any) :
    PropertyReference0Impl(
        receiver, DadosIdentificacaoSinanInput::class.java, "racaCor", "getRacaCor()Lbr/ufsc/bridge/pec/model/sinan/enums/RacaCorSinanEnum;", 0
    ) {
    /**
     * Returns racaCor directly; this cast fails if the reference was built over another type.
     */
    override fun get(): Any? = (receiver as DadosIdentificacaoSinanInput).racaCor
}
