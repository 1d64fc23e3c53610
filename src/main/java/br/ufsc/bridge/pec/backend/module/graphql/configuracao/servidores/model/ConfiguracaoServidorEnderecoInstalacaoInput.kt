package br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model

/**
 * The installation's name and the address at which it is reached.
 */
data class ConfiguracaoServidorEnderecoInstalacaoInput(
    var nomeInstalacao: String? = null,
    var linkInstalacao: String? = null,
)
