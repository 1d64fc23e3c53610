/*
 * Holds a required id, plus a nullable name, ibge string and nested V1UfDto.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1LocalidadeDto(
    val id: Long,
    var nome: String? = null,
    var ibge: String? = null,
    var uf: V1UfDto? = null,
)
