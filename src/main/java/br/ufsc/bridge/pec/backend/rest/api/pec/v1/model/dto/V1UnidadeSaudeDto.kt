/*
 * Holds a required id plus nullable, mutable nome, cnpj, cnes and ativo fields.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1UnidadeSaudeDto(
    val id: Long,

    var nome: String? = null,

    var cnpj: String? = null,

    var cnes: String? = null,

    var ativo: Boolean? = null

)
