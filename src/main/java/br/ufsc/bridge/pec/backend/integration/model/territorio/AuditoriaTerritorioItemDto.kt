package br.ufsc.bridge.pec.backend.integration.model.territorio

/**
 * What an inactivation leaves for the audit: the household and the uuid of the ficha it generated.
 */
data class AuditoriaTerritorioItemDto(
    val id: Long,
    val uuidDadoTransp: String,
)
