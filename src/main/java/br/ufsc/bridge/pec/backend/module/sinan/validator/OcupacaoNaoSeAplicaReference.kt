/*
 * Exposes the ocupacaoNaoSeAplica property of DadosIndividuoSinanInput as one shared reference
 * object, declared with a boxed Boolean getter descriptor.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object OcupacaoNaoSeAplicaReference :
    PropertyReference1Impl(
        DadosIndividuoSinanInput::class.java,
        "ocupacaoNaoSeAplica",
        "getOcupacaoNaoSeAplica()Ljava/lang/Boolean;",
        0,
    ) {
    /**
     * Reads ocupacaoNaoSeAplica through a direct cast, so null or a receiver of another type makes
     * the cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIndividuoSinanInput).ocupacaoNaoSeAplica
}
