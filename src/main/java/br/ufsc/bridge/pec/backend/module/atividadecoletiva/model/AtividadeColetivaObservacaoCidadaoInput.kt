/*
 * Pairs one citizen id with a free-text observation about that citizen.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.model

data class AtividadeColetivaObservacaoCidadaoInput(
    val cidadaoId: Long,
    val observacao: String,
)
