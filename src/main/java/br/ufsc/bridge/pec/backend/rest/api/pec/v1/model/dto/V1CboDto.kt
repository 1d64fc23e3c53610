package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

/**
 * API shape of a CBO: a fixed id plus a mutable name and CBO 2002 code, which the converter fills
 * after construction.
 */
data class V1CboDto(
    val id: Long,
    var nome: String? = null,
    var cbo2002: String? = null,
)
