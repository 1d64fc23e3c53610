/*
 * Pairs an integer count with a unit of days, months or years.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model

data class PeriodoSemAtualizacaoCadastroInput(
    val quantidade: Int,
    val unidade: UnidadePeriodoSemAtualizacaoEnum
)
