/*
 * A conjunction of conditions with an optional negation flag; it exposes the union of their
 * properties and of their searched values.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras.model

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import kotlin.reflect.KProperty1

/**
 * Holds when every one of [condicoes] holds (or, negated, when any of them fails).
 */
data class CondicaoConjuntaSdc(
    val condicoes: List<CondicaoSdc>,
    private val negada: Boolean = false,
) : CondicaoSdc {

    /**
     * A property used by several conditions appears only once.
     */
    override val propriedades: Set<KProperty1<SdcInputModel, *>> = condicoes.flatMap { it.propriedades }.toSet()

    /**
     * The values searched in a property are those of every condition on it; a condition that
     * searches any value (null) makes the whole property searched for any value.
     */
    override val valoresPorPropriedade: Map<KProperty1<SdcInputModel, ValorSdc<*>>, Set<Any>?> =
        condicoes.flatMap { it.valoresPorPropriedade.entries }
            .groupBy({ it.key }, { it.value })
            .mapValues { (_, valores) -> if (valores.any { it == null }) null else valores.flatMap { it!! }.toSet() }

    /**
     * Comparing with negada flips the result: when every condition holds, the result is true if
     * not negated and false if negated. An empty list holds unless negated.
     */
    override fun apply(model: SdcInputModel): Boolean = condicoes.all { it.apply(model) } != negada

    /**
     * Returns a copy, so applying not twice gives back an equal condition.
     */
    override fun not(): CondicaoSdc = copy(negada = !negada)
}
