/*
 * Holds the equivalence rules and builds two indexes at construction: rules grouped by destination
 * dose, and, for each (immunobiological id, dose id) selector pair, the ids of rules that mention
 * it.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

import kotlin.collections.LinkedHashMap
import kotlin.collections.LinkedHashSet

class CatalogoEquivalenciaVacinacao(
    val regras: List<RegraEquivalencia>,
) {
    /**
     * Within each destination, rules keep their list order; a destination with no rule has no key.
     */
    val regrasPorDestino: Map<DoseVacinacao, List<RegraEquivalencia>> = regras.groupBy { it.destino }

    val regrasPorOrigem: Map<Pair<Long, Long>, Set<Long>>

    init {
        // Indexa, para cada par (imunobiológico, dose) usado como seletor, os ids das regras que o referenciam
        val origens = LinkedHashMap<Pair<Long, Long>, MutableSet<Long>>()
        regras.forEach { regra ->
            regra.alternativas.forEach { alternativa ->
                alternativa.requisitos.forEach { requisito ->
                    requisito.seletores.forEach { seletor ->
                        origens.getOrPut(seletor.imunobiologicoId to seletor.doseId) { LinkedHashSet() }
                            .add(regra.id)
                    }
                }
            }
        }
        regrasPorOrigem = origens
    }
}
