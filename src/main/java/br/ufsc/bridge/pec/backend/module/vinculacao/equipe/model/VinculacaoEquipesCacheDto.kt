/*
 * Pairs a team-link id with the id of its linked team.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model

data class VinculacaoEquipesCacheDto(
    val idVinculacao: Long,
    val idEquipeVinculada: Long,
)
