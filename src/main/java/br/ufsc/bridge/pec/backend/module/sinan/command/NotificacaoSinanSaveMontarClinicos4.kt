/*
 * Declares a private bound property reference over a DadosClinicosSinanInput, naming its
 * relacionadoDesastre property and that property's getter signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosClinicosSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarClinicos4(receiver: Any) :
    PropertyReference0Impl(
        receiver, DadosClinicosSinanInput::class.java, "relacionadoDesastre", "getRelacionadoDesastre()Lbr/ufsc/bridge/pec/model/sinan/enums/SimNaoSinanEnum;", 0
    ) {
    /**
     * Reads the current value on each call; a receiver of any other type fails this cast.
     */
    override fun get(): Any? = (receiver as DadosClinicosSinanInput).relacionadoDesastre
}
