/*
 * Exposes ocupacaoNaoSeAplica of DadosIndividuoSinanInput as a shared reference object, with the
 * same name and descriptor that OcupacaoNaoSeAplicaReference uses.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object OcupacaoNaoSeAplicaCheckReference :
    PropertyReference1Impl(
        DadosIndividuoSinanInput::class.java,
        "ocupacaoNaoSeAplica",
        "getOcupacaoNaoSeAplica()Ljava/lang/Boolean;",
        0,
    ) {
    /**
     * Reads the same property as OcupacaoNaoSeAplicaReference.get, so both objects return
     * identical values for any receiver.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIndividuoSinanInput).ocupacaoNaoSeAplica
}
