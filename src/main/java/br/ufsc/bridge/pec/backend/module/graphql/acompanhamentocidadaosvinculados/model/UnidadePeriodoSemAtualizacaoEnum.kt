/*
 * Units that PeriodoSemAtualizacaoCadastroInput pairs with its quantidade.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model

enum class UnidadePeriodoSemAtualizacaoEnum {
    DIAS, MESES, ANOS
}
