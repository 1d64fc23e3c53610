/*
 * Provides a third private property reference to the cpf property of DadosIdentificacaoSinanInput,
 * built with the same arguments as CpfGetter.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object CpfGetter3 :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "cpf",
        "getCpf()Ljava/lang/String;",
        0,
    ) {
    /**
     * Returns the String cpf as Any?; the unchecked cast rejects a null or wrong-typed receiver.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).cpf
}
