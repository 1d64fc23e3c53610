/*
 * Holds a non-null date plus two nullable Boolean flags, so null stays distinct from false.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import java.time.LocalDate

data class InformacoesSocioEconomicasDWDto(
    val dataRegistro: LocalDate,
    val alimentosAcabaramSemDinheiro: Boolean?,
    val comeuPoucoPorFaltaDeDinheiro: Boolean?
)
