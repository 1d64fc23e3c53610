/*
 * Pairs a required id with an optional idsUnificacao list and nested dadosPessoais.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1CidadaoGrupoDto(
    val id: Long,
    var idsUnificacao: List<Long>? = null,
    var dadosPessoais: V1DadosPessoaisDto? = null
)
