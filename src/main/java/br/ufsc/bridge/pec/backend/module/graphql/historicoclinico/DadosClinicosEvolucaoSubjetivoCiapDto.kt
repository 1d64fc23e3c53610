/*
 * Holds two nullable strings that default to null, so either may be left out.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class DadosClinicosEvolucaoSubjetivoCiapDto(
    val ciapDescricao: String? = null,
    val ciapCodigo: String? = null
)
