package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model

/**
 * Turns the CADSUS connection on or off; intervalo is its interval, in minutes.
 */
data class AlterarCadsusInput(
    val habilitado: Boolean?,
    val intervalo: Int?,
)
