/*
 * Exposes the gestante property of DadosIdentificacaoSinanInput as a property reference whose
 * getter signature returns GestanteSinanEnum.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object GestanteGetter : PropertyReference1Impl(
    DadosIdentificacaoSinanInput::class.java,
    "gestante",
    "getGestante()Lbr/ufsc/bridge/pec/model/sinan/enums/GestanteSinanEnum;",
    0
) {
    /**
     * Casts the receiver and returns the enum value as Any?; a null or wrong-typed receiver
     * throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).gestante
}
