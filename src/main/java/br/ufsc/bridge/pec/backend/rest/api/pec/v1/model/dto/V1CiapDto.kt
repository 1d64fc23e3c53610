/*
 * Minimal data class with a required id and an optional nome.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1CiapDto(
    val id: Long,
    var nome: String? = null
)
