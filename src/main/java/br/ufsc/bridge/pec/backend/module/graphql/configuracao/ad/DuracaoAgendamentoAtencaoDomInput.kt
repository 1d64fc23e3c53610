/*
 * GraphQL input holding an optional duracaoAgendamento of any Number type.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad

data class DuracaoAgendamentoAtencaoDomInput(
	val duracaoAgendamento: Number?,
)
