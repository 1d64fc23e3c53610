/*
 * Carries an atendimento id and the date of the professional's attendance.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import java.time.LocalDate

data class EscutaOrPreAtendimentoOfAtendimentoInput(
    val atendimentoId: Long,
    val dataAtendimentoProfissional: LocalDate,
)
