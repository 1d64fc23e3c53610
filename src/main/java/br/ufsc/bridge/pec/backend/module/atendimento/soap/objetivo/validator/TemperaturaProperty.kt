/*
 * Singleton property reference that reads temperatura from a MedicoesInput; the signature string
 * gives its getter a java.lang.Double result.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property accessor para MedicoesInput.temperatura
 */
internal object TemperaturaProperty : PropertyReference1Impl(
    MedicoesInput::class.java,
    "temperatura",
    "getTemperatura()Ljava/lang/Double;",
    0
) {
    /**
     * The unchecked cast makes a null or foreign receiver throw; the value comes back boxed as
     * Any?.
     */
    override fun get(receiver: Any?): Any? = (receiver as MedicoesInput).temperatura
}
