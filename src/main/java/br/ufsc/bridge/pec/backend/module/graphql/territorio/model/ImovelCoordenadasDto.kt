/*
 * A household's position. Either coordinate may be null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

data class ImovelCoordenadasDto(
    val latitude: Double? = null,
    val longitude: Double? = null,
)
