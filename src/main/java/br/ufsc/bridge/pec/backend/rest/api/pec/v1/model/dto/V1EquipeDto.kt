/*
 * Data class that holds unidadeSaudeId as a bare id rather than a nested DTO.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1EquipeDto(
    val id: Long,
    var nome: String? = null,
    var ine: String? = null,
    var unidadeSaudeId: Long? = null,
    var ativo: Boolean? = null,
)
