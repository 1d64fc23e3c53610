/*
 * Exposes the logradouro property of DadosIndividuoSinanInput as one shared reference object,
 * declared with its String getter descriptor.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object LogradouroReference :
    PropertyReference1Impl(
        DadosIndividuoSinanInput::class.java,
        "logradouro",
        "getLogradouro()Ljava/lang/String;",
        0,
    ) {
    /**
     * Reads logradouro through a direct cast, so any other receiver makes the cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIndividuoSinanInput).logradouro
}
