package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model

/**
 * Turns the Hórus connection on or off; intervalo is its interval, in minutes.
 */
data class AlterarHorusInput(
    val habilitado: Boolean?,
    val intervalo: Int?,
)
