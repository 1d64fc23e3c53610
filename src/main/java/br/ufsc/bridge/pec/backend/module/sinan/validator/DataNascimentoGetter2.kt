/*
 * Provides a second private property reference to dataNascimento on DadosIdentificacaoSinanInput,
 * with the same name and LocalDate getter signature as DataNascimentoGetter.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object DataNascimentoGetter2 :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "dataNascimento",
        "getDataNascimento()Ljava/time/LocalDate;",
        0,
    ) {
    /**
     * Reads dataNascimento after casting the receiver, so a null or foreign receiver throws rather
     * than yielding null.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).dataNascimento
}
