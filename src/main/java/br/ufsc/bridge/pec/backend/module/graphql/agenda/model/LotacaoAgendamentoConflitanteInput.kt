/*
 * Pairs a lotacao id with an Instant, one entry in AgendamentoConflitanteInput's list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

import java.time.Instant

data class LotacaoAgendamentoConflitanteInput(
    val lotacaoId: Long,
    val horario: Instant
)
