/*
 * Holds the three ids passed as input to an item-group query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model

data class ItensGrupoEsusRegulacaoQueryInput(
    val procedimentoInternoId: Long,
    val centralExecutanteId: Long,
    val prontuarioId: Long,
)
