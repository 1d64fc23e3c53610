/*
 * Declares a private bound property reference over a DadosIndividuoSinanInput for
 * profissionalSaude, with a getter signature that returns SimNaoSinanEnum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarIndividuo2(receiver: Any) :
    PropertyReference0Impl(
        receiver, DadosIndividuoSinanInput::class.java, "profissionalSaude", "getProfissionalSaude()Lbr/ufsc/bridge/pec/model/sinan/enums/SimNaoSinanEnum;", 0
    ) {
    /**
     * Returns profissionalSaude unchanged; a receiver of another type fails this cast.
     */
    override fun get(): Any? = (receiver as DadosIndividuoSinanInput).profissionalSaude
}
