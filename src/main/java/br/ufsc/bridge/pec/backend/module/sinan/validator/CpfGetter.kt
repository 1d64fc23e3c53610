/*
 * Exposes the cpf property of DadosIdentificacaoSinanInput as a property reference object that
 * carries the property name and its JVM getter signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object CpfGetter :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "cpf",
        "getCpf()Ljava/lang/String;",
        0,
    ) {
    /**
     * Casts the receiver first, so a null or differently typed argument throws instead of
     * returning.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).cpf
}
