/*
 * Tests one SdcInputModel property against a fixed value: apply reads the property's ValorSdc
 * through reflection and passes its valor, then this valor, to operacao.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras.model

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import kotlin.reflect.KProperty1

data class CondicaoSimplesSdc<T>(
    val propriedade: KProperty1<SdcInputModel, ValorSdc<T>>,
    val operacao: (T, T) -> Boolean,
    val valor: T,
) : CondicaoSdc {
    override val propriedades = setOf(propriedade)
    override val valoresPorPropriedade: Map<KProperty1<SdcInputModel, ValorSdc<*>>, Set<Any>?> =
        mapOf(propriedade to valoresProcurados())
    override fun apply(model: SdcInputModel) = operacao(propriedade.call(model).valor, valor)
    /**
     * Negation only inverts the lambda's result while reusing propriedade and valor, so the
     * negated condition reports the same searched values in valoresPorPropriedade.
     */
    override fun not() = CondicaoSimplesSdc(propriedade, { a, b -> !operacao(a, b) }, valor)

    // Non-null values searched for when valor is a collection; null otherwise
    private fun valoresProcurados(): Set<Any>? =
        when (valor) {
            is Collection<*> -> valor.filterNotNull().toSet()
            else -> null
        }
}
