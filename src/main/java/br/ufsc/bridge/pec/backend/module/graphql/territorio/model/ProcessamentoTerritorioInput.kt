/*
 * Input with imovelId and cidadaosIds, each nullable and null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

data class ProcessamentoTerritorioInput(
    val imovelId: Long? = null,
    val cidadaosIds: List<Long>? = null,
)
