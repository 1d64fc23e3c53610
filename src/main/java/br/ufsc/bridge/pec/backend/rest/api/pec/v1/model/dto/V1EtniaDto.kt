/*
 * Holds a required Long id and an optional name that defaults to null.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1EtniaDto(
    val id: Long,
    var nome: String? = null,
)
