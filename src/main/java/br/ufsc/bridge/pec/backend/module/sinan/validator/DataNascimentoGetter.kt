/*
 * Exposes the dataNascimento property of DadosIdentificacaoSinanInput as a property reference
 * object, typed through its getter signature as returning java.time.LocalDate.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object DataNascimentoGetter :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "dataNascimento",
        "getDataNascimento()Ljava/time/LocalDate;",
        0,
    ) {
    /**
     * Casts the receiver and returns the LocalDate as Any?; a null or non-matching receiver
     * throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).dataNascimento
}
