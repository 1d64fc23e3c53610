/*
 * A third reference with the same owner, name and String getter signature as the other observacao
 * references, held as its own singleton instance.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaObservacaoCidadaoInput
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to AtividadeColetivaObservacaoCidadaoInput.observacao, used by the validator
private object ObservacaoCidadaoObservacaoRef3 :
    PropertyReference1Impl(AtividadeColetivaObservacaoCidadaoInput::class.java, "observacao", "getObservacao()Ljava/lang/String;", 0) {
    /**
     * Behaves exactly like the other two observacao getters, casting the receiver and returning
     * the String.
     */
    override fun get(receiver: Any?): Any? = (receiver as AtividadeColetivaObservacaoCidadaoInput).observacao
}
