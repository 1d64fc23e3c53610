/*
 * Not a data class, so instances compare by reference; prontuarioId is a bare id, not a nested
 * DTO.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

class V1AlergiaDto(
    val id: Long,
    var categoria: String? = null,
    var agente: String? = null,
    var tipoReacao: String? = null,
    var criticidade: String? = null,
    var grauCerteza: String? = null,
    var prontuarioId: Long? = null,
)
