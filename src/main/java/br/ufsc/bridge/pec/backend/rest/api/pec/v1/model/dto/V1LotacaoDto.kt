/*
 * Points to related records only through Long ids rather than nested DTOs; every field except id
 * defaults to null.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1LotacaoDto(
    val id: Long,
    var tipo: String? = null,
    var ativo: Boolean? = null,
    var unidadeSaudeId: Long? = null,
    var profissionalId: Long? = null,
    var equipeId: Long? = null,
    var cboId: Long? = null,
)
