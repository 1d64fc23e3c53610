/*
 * Pairs a required id and processed flag with an optional uuidFichaOrigem.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

data class UltimaFichaCadastradaDto(
    val id: Long,
    val isProcessado: Boolean,
    val uuidFichaOrigem: String? = null,
)
