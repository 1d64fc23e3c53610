/*
 * Describes observacao of an observation entry as a property reference, with a getter signature
 * naming java.lang.String as its result type.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaObservacaoCidadaoInput
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to AtividadeColetivaObservacaoCidadaoInput.observacao, used by the validator
private object ObservacaoCidadaoObservacaoRef :
    PropertyReference1Impl(AtividadeColetivaObservacaoCidadaoInput::class.java, "observacao", "getObservacao()Ljava/lang/String;", 0) {
    /**
     * Returns the getter's String unchanged; the cast throws for null or a receiver of another
     * type.
     */
    override fun get(receiver: Any?): Any? = (receiver as AtividadeColetivaObservacaoCidadaoInput).observacao
}
