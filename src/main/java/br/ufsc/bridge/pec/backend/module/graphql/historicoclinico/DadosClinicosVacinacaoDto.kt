/*
 * Holds two nullable strings; building it with no arguments leaves both null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class DadosClinicosVacinacaoDto(
    val imunobiologicoNome: String? = null,
    val imunobiologicoSigla: String? = null
)
