/*
 * Wraps atividadeEducacaoPse in a reflective property reference, giving the owner class, the
 * property name and a getter signature whose Z marks a boolean result.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to AtividadeColetivaInput.atividadeEducacaoPse, used by the validator
private object AtividadeEducacaoPseRef :
    PropertyReference1Impl(AtividadeColetivaInput::class.java, "atividadeEducacaoPse", "getAtividadeEducacaoPse()Z", 0) {
    /**
     * The cast throws for a null receiver or one of another type; the boolean is returned boxed
     * because the override returns Any?.
     */
    override fun get(receiver: Any?): Any? = (receiver as AtividadeColetivaInput).atividadeEducacaoPse
}
