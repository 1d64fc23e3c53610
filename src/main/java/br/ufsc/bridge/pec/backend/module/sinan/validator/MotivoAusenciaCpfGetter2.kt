/*
 * Provides a second private property reference to motivoAusenciaCpf, constructed with the same
 * name and MotivoAusenciaCpfSinanEnum getter signature as MotivoAusenciaCpfGetter.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object MotivoAusenciaCpfGetter2 : PropertyReference1Impl(
    DadosIdentificacaoSinanInput::class.java,
    "motivoAusenciaCpf",
    "getMotivoAusenciaCpf()Lbr/ufsc/bridge/pec/model/sinan/enums/MotivoAusenciaCpfSinanEnum;",
    0
) {
    /**
     * Reads motivoAusenciaCpf through a direct cast, so any receiver that is not the input type
     * throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).motivoAusenciaCpf
}
