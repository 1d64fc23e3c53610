/*
 * Pairs a count with a unit to express a period length, such as 6 MESES.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model

data class AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput(
    val quantidade: Int,
    val unidade: AcompanhamentoCidadaosVinculadosUnidadePeriodoBoasPraticasEnum,
)
