/*
 * Singleton property reference that reads unidadeForcaMuscMaoDireita from a MedicoesInput; the
 * signature string declares a getter that returns TipoUnidadeForcaMuscularEnum from the prontuario
 * model package.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property accessor para MedicoesInput.unidadeForcaMuscMaoDireita
 */
internal object UnidadeForcaMuscMaoDireitaProperty : PropertyReference1Impl(
    MedicoesInput::class.java,
    "unidadeForcaMuscMaoDireita",
    "getUnidadeForcaMuscMaoDireita()Lbr/ufsc/bridge/pec/backend/module/prontuario/model/TipoUnidadeForcaMuscularEnum;",
    0
) {
    /**
     * The receiver is cast without a check, so null or any non-MedicoesInput object throws instead
     * of producing null.
     */
    override fun get(receiver: Any?): Any? = (receiver as MedicoesInput).unidadeForcaMuscMaoDireita
}
