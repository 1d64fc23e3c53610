/*
 * Exposes the nomeSocial property of DadosIdentificacaoSinanInput as a property reference object,
 * giving its name and String-returning getter signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object NomeSocialGetter :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "nomeSocial",
        "getNomeSocial()Ljava/lang/String;",
        0,
    ) {
    /**
     * Casts the receiver and returns nomeSocial as Any?; a null or non-matching receiver throws
     * instead of returning.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).nomeSocial
}
