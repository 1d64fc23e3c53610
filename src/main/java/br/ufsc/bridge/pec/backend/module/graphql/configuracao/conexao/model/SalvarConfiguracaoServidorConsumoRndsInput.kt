package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model

/**
 * The municipality's client credentials on the RNDS consumer server.
 */
data class SalvarConfiguracaoServidorConsumoRndsInput(
    val usuario: String,
    val senha: String,
)
