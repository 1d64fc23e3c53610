/*
 * Exposes the viveAldeado property of DadosIdentificacaoSinanInput as a property reference whose
 * getter signature returns SimNaoSinanEnum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object ViveAldeadoGetter : PropertyReference1Impl(
    DadosIdentificacaoSinanInput::class.java,
    "viveAldeado",
    "getViveAldeado()Lbr/ufsc/bridge/pec/model/sinan/enums/SimNaoSinanEnum;",
    0
) {
    /**
     * Returns viveAldeado after casting the receiver; a null or wrong-typed receiver throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).viveAldeado
}
