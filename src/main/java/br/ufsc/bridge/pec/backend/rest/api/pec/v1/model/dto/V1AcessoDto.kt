/*
 * Data holder whose id is required while every other property is a mutable, nullable field
 * defaulting to null, several of them nested V1 DTOs.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

data class V1AcessoDto(
    val id: Long,
    var nomeProfissional: String? = null,
    var tipo: String? = null,
    var ativo: Boolean? = null,
    var equipe: V1EquipeDto? = null,
    var cbo: V1CboDto? = null,
    var unidadeSaude: V1UnidadeSaudeDto? = null,
    var uf: V1UfDto? = null,
    var localidade: V1LocalidadeDto? = null,
    var recursos: List<String>? = null,
)
