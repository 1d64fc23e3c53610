/*
 * Declares a private bound property reference over a DadosIndividuoSinanInput for
 * pessoaPrivadaLiberdade, giving the property name and the getter's JVM signature, which returns
 * SimNaoSinanEnum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import kotlin.jvm.internal.PropertyReference0Impl

private class NotificacaoSinanSaveMontarIndividuo3(receiver: Any) :
    PropertyReference0Impl(
        receiver,
        DadosIndividuoSinanInput::class.java,
        "pessoaPrivadaLiberdade",
        "getPessoaPrivadaLiberdade()Lbr/ufsc/bridge/pec/model/sinan/enums/SimNaoSinanEnum;",
        0
    ) {
    /**
     * Reads pessoaPrivadaLiberdade from the receiver again on each call.
     */
    override fun get(): Any? = (receiver as DadosIndividuoSinanInput).pessoaPrivadaLiberdade
}
