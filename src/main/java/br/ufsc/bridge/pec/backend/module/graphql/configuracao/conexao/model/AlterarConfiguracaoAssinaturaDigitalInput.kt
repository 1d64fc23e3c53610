package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model

/**
 * Turns the digital signature on or off; usuario and senha are the credentials on the signature server.
 */
data class AlterarConfiguracaoAssinaturaDigitalInput(
    val habilitado: Boolean,
    val usuario: String?,
    val senha: String?,
)
