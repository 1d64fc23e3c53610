/*
 * Holds one optional date, dataAlterada, for a topic response; it is null when the caller omits
 * it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

import java.time.LocalDate

data class AgendaAlteradaTopicResponse (
    val dataAlterada: LocalDate? = null,
)
