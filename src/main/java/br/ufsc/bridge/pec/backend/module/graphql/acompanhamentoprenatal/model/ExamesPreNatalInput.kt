/*
 * Query input for prenatal exams: record id, pregnancy start date, trimester, and an optional sort
 * string that defaults to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model

import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.TrimestreGestacional
import java.time.LocalDate

data class ExamesPreNatalInput(
    val prontuarioId: Long,
    val dataInicioGestacao: LocalDate,
    val trimestreGestacional: TrimestreGestacional,
    val sort: String? = null
)
