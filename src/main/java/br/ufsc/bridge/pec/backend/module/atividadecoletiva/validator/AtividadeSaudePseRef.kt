/*
 * Gives reflection-based code a handle on atividadeSaudePse, described by its owner class, its
 * name and a boolean getter signature (Z), with no extra flags.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to AtividadeColetivaInput.atividadeSaudePse, used by the validator
private object AtividadeSaudePseRef :
    PropertyReference1Impl(AtividadeColetivaInput::class.java, "atividadeSaudePse", "getAtividadeSaudePse()Z", 0) {
    /**
     * Any receiver that is not an AtividadeColetivaInput fails the cast with an exception instead
     * of yielding null.
     */
    override fun get(receiver: Any?): Any? = (receiver as AtividadeColetivaInput).atividadeSaudePse
}
