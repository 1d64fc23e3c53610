/*
 * Pairs a list of ImovelDto with three separately supplied Int counts.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

/**
 * Nothing here checks the counts against content's size.
 */
data class PinosTerritorioPayload(
    val total: Int,
    val totalImoveisSemCoordenadas: Int,
    val totalImoveisComCoordenadas: Int,
    val content: List<ImovelDto>
)
