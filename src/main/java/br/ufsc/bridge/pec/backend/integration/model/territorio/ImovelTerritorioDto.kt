/*
 * Pairs a household id with the id of its transport row.
 */
package br.ufsc.bridge.pec.backend.integration.model.territorio

data class ImovelTerritorioDto(
    val imovelId: Long,
    val dadoTranspId: Long,
)
