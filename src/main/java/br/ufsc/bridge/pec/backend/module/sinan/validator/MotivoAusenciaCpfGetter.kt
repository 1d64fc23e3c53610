/*
 * Exposes the motivoAusenciaCpf property of DadosIdentificacaoSinanInput as a property reference
 * whose getter signature returns MotivoAusenciaCpfSinanEnum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object MotivoAusenciaCpfGetter : PropertyReference1Impl(
    DadosIdentificacaoSinanInput::class.java,
    "motivoAusenciaCpf",
    "getMotivoAusenciaCpf()Lbr/ufsc/bridge/pec/model/sinan/enums/MotivoAusenciaCpfSinanEnum;",
    0
) {
    /**
     * Casts the receiver and returns the enum as Any?; a null or differently typed receiver throws
     * before the property is read.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).motivoAusenciaCpf
}
