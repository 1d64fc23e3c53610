/*
 * Base procedure input for one mouth part. Only parteBucal is required, and it is open so a
 * subclass can add situations.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum

open class EvolucaoProcedimentoOdontoInput(
    val parteBucal: ParteBucalEnum,
    val descricaoLocal: String? = null,
    val procedimentos: List<Long> = emptyList(),
    val observacao: String? = null
)
