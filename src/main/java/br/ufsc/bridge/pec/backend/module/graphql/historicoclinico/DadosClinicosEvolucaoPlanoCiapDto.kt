/*
 * Holds four nullable strings, each defaulting to null, so any subset may be set; equality
 * compares all four.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class DadosClinicosEvolucaoPlanoCiapDto(
    val procedimentoNome: String? = null,
    val procedimentoCodigo: String? = null,
    val ciapCodigo: String? = null,
    val ciapDescricao: String? = null
)
