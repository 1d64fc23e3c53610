/*
 * Singleton property reference that reads unidadeForcaMuscMaoEsquerda from a MedicoesInput; the
 * signature string declares a getter that returns TipoUnidadeForcaMuscularEnum from the prontuario
 * model package.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property accessor para MedicoesInput.unidadeForcaMuscMaoEsquerda
 */
internal object UnidadeForcaMuscMaoEsquerdaProperty : PropertyReference1Impl(
    MedicoesInput::class.java,
    "unidadeForcaMuscMaoEsquerda",
    "getUnidadeForcaMuscMaoEsquerda()Lbr/ufsc/bridge/pec/backend/module/prontuario/model/TipoUnidadeForcaMuscularEnum;",
    0
) {
    /**
     * The receiver is cast without a check, so null or any non-MedicoesInput object throws instead
     * of producing null.
     */
    override fun get(receiver: Any?): Any? = (receiver as MedicoesInput).unidadeForcaMuscMaoEsquerda
}
