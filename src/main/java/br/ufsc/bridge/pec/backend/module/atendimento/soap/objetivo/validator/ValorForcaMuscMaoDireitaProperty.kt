/*
 * Singleton property reference that reads valorForcaMuscMaoDireita from a MedicoesInput; its
 * signature string declares a getter that returns java.lang.Double.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Property accessor para MedicoesInput.valorForcaMuscMaoDireita
 */
internal object ValorForcaMuscMaoDireitaProperty : PropertyReference1Impl(
    MedicoesInput::class.java,
    "valorForcaMuscMaoDireita",
    "getValorForcaMuscMaoDireita()Ljava/lang/Double;",
    0
) {
    /**
     * The cast is unchecked, so a null or foreign receiver throws; the value is returned boxed as
     * Any?.
     */
    override fun get(receiver: Any?): Any? = (receiver as MedicoesInput).valorForcaMuscMaoDireita
}
