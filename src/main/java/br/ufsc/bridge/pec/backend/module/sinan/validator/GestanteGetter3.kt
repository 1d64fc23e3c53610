/*
 * Provides a third private property reference to the gestante property of
 * DadosIdentificacaoSinanInput, with arguments identical to GestanteGetter.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object GestanteGetter3 : PropertyReference1Impl(
    DadosIdentificacaoSinanInput::class.java,
    "gestante",
    "getGestante()Lbr/ufsc/bridge/pec/model/sinan/enums/GestanteSinanEnum;",
    0
) {
    /**
     * Returns gestante after a direct cast, so passing anything other than the input type throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).gestante
}
