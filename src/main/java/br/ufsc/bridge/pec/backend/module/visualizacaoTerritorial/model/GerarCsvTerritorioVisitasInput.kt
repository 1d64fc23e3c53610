/*
 * Holds imovel ids in a List, which the type lets be empty or repeat ids.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

data class GerarCsvTerritorioVisitasInput(
    val imoveisIds: List<Long>
)
