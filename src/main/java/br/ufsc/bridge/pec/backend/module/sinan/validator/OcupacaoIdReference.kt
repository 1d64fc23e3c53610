/*
 * Exposes the ocupacaoId property of DadosIndividuoSinanInput as one shared reference object,
 * declared with a boxed Long getter descriptor.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object OcupacaoIdReference :
    PropertyReference1Impl(
        DadosIndividuoSinanInput::class.java,
        "ocupacaoId",
        "getOcupacaoId()Ljava/lang/Long;",
        0,
    ) {
    /**
     * Reads ocupacaoId through a direct cast, so any other receiver makes the cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIndividuoSinanInput).ocupacaoId
}
