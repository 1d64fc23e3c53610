/*
 * Singleton property reference that reads frequenciaCardiaca from a MedicoesInput; its signature
 * string names the getter, which returns java.lang.Integer.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property accessor para MedicoesInput.frequenciaCardiaca
 */
internal object FrequenciaCardiacaProperty : PropertyReference1Impl(
    MedicoesInput::class.java,
    "frequenciaCardiaca",
    "getFrequenciaCardiaca()Ljava/lang/Integer;",
    0
) {
    /**
     * The cast is unchecked, so a null receiver or one that is not a MedicoesInput throws instead
     * of returning null.
     */
    override fun get(receiver: Any?): Any? = (receiver as MedicoesInput).frequenciaCardiaca
}
