/*
 * Exposes the povoComunidadeTradicional property of DadosIdentificacaoSinanInput as a property
 * reference whose getter signature returns PovoComunidadeTradicionalSinanEnum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object PovoComunidadeTradicionalGetter : PropertyReference1Impl(
    DadosIdentificacaoSinanInput::class.java,
    "povoComunidadeTradicional",
    "getPovoComunidadeTradicional()Lbr/ufsc/bridge/pec/model/sinan/enums/PovoComunidadeTradicionalSinanEnum;",
    0
) {
    /**
     * Casts the receiver and returns the enum value as Any?, throwing when the receiver is null or
     * of another type.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).povoComunidadeTradicional
}
