/*
 * Provides a second, separate property reference to the cpf property of
 * DadosIdentificacaoSinanInput, with the same name and getter signature as CpfGetter.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object CpfGetter2 :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "cpf",
        "getCpf()Ljava/lang/String;",
        0,
    ) {
    /**
     * Reads cpf through a direct cast, so a receiver that is null or of another type throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).cpf
}
