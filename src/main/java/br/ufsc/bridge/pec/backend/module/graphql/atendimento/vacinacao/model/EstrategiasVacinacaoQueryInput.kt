/*
 * Holds the filters for a strategy query; every field is nullable, and outrosImunobiologicos
 * defaults to false when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.model.enums.Sexo

data class EstrategiasVacinacaoQueryInput(
    val imunobiologicoId: Long?,
    val doseId: Long?,
    val query: String?,
    val sexo: Sexo?,
    val outrosImunobiologicos: Boolean? = false
)
