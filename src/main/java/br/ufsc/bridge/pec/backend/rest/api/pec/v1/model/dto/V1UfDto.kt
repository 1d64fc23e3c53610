package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

/**
 * API shape of a federal unit: a fixed id plus a mutable name and acronym, each null until set.
 */
data class V1UfDto(
    val id: Long,
    var nome: String? = null,
    var sigla: String? = null,
)
