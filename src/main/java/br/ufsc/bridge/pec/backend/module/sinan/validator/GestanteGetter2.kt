/*
 * Provides a second private property reference to gestante, built with the same name and
 * GestanteSinanEnum getter signature as GestanteGetter.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object GestanteGetter2 : PropertyReference1Impl(
    DadosIdentificacaoSinanInput::class.java,
    "gestante",
    "getGestante()Lbr/ufsc/bridge/pec/model/sinan/enums/GestanteSinanEnum;",
    0
) {
    /**
     * The cast makes a null or non-matching receiver throw; the property value itself may still
     * come back null.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).gestante
}
