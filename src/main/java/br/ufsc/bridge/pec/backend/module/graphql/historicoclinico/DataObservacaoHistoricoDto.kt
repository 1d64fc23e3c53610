/*
 * Groups two nullable Long identifiers with a nullable Instant; all default to null, so any subset
 * may be set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import java.time.Instant

data class DataObservacaoHistoricoDto(
    val atendimentoProfissionalId: Long? = null,
    val atendimentoObservacaoId: Long? = null,
    val dataAtendimentoObservacao: Instant? = null
)
