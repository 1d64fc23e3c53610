/*
 * Pairs a list of Agendado items with the PageInfo that describes that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.agenda.Agendado

data class AgendadosPayload (
    val content: List<Agendado>,
    val pageInfo: PageInfo,
)
