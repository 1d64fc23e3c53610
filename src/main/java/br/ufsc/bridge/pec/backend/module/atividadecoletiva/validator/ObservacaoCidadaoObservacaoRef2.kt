/*
 * Same owner, property name and signature as ObservacaoCidadaoObservacaoRef, but it is a separate
 * singleton object, so the two are distinct instances.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaObservacaoCidadaoInput
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to AtividadeColetivaObservacaoCidadaoInput.observacao, used by the validator
private object ObservacaoCidadaoObservacaoRef2 :
    PropertyReference1Impl(AtividadeColetivaObservacaoCidadaoInput::class.java, "observacao", "getObservacao()Ljava/lang/String;", 0) {
    /**
     * Reads observacao through the getter just as the first reference does, throwing on a receiver
     * that fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as AtividadeColetivaObservacaoCidadaoInput).observacao
}
