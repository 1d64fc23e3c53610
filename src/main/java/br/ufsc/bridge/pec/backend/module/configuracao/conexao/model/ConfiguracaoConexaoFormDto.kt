package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model

/**
 * The installation's connection settings form; its fields (assinaturaDigital, videochamadas) are served by its resolvers.
 */
class ConfiguracaoConexaoFormDto
