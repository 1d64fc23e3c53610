/*
 * Turns video calls on or off; habilitado is required, never null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model

data class AlterarConfiguracaoVideochamadasInput(
    val habilitado: Boolean,
)
