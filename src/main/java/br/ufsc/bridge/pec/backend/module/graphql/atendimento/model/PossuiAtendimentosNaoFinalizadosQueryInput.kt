/*
 * Carries a start and end instant plus an isRegistroTardio flag, which is mutable and false by
 * default.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import java.time.Instant

data class PossuiAtendimentosNaoFinalizadosQueryInput(
    val startDate: Instant,
    val endDate: Instant,
    var isRegistroTardio: Boolean = false
)
