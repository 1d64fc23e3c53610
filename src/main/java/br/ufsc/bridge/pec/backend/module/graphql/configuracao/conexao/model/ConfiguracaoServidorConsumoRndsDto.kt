/*
 * Whether the RNDS consumer server setting is on, and since when.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model

import java.time.Instant

data class ConfiguracaoServidorConsumoRndsDto(
    val id: Long,
    val habilitado: Boolean,
    val dataHabilitacao: Instant,
)
