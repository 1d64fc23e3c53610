/*
 * Joins a household and its members' fichas with the territory they are moved to.
 */
package br.ufsc.bridge.pec.backend.integration.model.territorio

data class ReterritorializacaoDto(
    val dadosTransp: DadosTranspNucleoFamiliarDto,
    val territorio: TerritorioDto,
)
