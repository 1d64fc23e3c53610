/*
 * Exposes the nomeFiliacao1 property of DadosIdentificacaoSinanInput as a property reference
 * object, with its name and String-returning getter signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object NomeFiliacao1Getter :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "nomeFiliacao1",
        "getNomeFiliacao1()Ljava/lang/String;",
        0,
    ) {
    /**
     * Casts the receiver and returns the String as Any?; a null or wrong-typed receiver throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).nomeFiliacao1
}
