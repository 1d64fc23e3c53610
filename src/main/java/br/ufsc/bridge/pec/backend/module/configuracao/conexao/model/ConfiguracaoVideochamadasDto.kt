package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model

/**
 * Whether the installation's professionals may hold video calls.
 */
data class ConfiguracaoVideochamadasDto(
    val habilitado: Boolean,
)
