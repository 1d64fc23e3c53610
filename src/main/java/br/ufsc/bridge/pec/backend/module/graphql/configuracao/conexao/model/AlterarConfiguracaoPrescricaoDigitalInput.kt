package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model

/**
 * The digital prescription settings as the form sends them: usuario and senha come with every change.
 */
data class AlterarConfiguracaoPrescricaoDigitalInput(
    val habilitado: Boolean,
    val usuario: String,
    val senha: String,
)
