/*
 * Singleton property reference that reads frequenciaRespiratoria from a MedicoesInput; its
 * signature string declares a getter that returns java.lang.Integer.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property accessor para MedicoesInput.frequenciaRespiratoria
 */
internal object FrequenciaRespiratoriaProperty : PropertyReference1Impl(
    MedicoesInput::class.java,
    "frequenciaRespiratoria",
    "getFrequenciaRespiratoria()Ljava/lang/Integer;",
    0
) {
    /**
     * Any receiver that is not a MedicoesInput, including null, fails the cast with an exception
     * rather than yielding null.
     */
    override fun get(receiver: Any?): Any? = (receiver as MedicoesInput).frequenciaRespiratoria
}
