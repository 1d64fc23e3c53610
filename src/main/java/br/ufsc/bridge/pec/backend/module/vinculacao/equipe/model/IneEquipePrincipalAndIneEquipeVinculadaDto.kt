/*
 * Pairs a principal team's INE with an optional linked team's INE.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model

data class IneEquipePrincipalAndIneEquipeVinculadaDto(
    val ineEquipePrincipal: String,
    val ineEquipeVinculada: String? = null,
)
