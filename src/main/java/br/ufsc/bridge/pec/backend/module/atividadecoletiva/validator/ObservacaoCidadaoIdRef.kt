/*
 * Exposes cidadaoId of an observation entry as a property reference; the J in its signature string
 * is the JVM descriptor for a long getter.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaObservacaoCidadaoInput
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to AtividadeColetivaObservacaoCidadaoInput.cidadaoId, used by the validator
private object ObservacaoCidadaoIdRef :
    PropertyReference1Impl(AtividadeColetivaObservacaoCidadaoInput::class.java, "cidadaoId", "getCidadaoId()J", 0) {
    /**
     * The return type can be non-null Any because the primitive long is always boxed into a Long
     * here, never null.
     */
    override fun get(receiver: Any?): Any = (receiver as AtividadeColetivaObservacaoCidadaoInput).cidadaoId
}
