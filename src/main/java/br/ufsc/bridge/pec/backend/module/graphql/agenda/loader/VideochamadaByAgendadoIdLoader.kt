/*
 * Finds the videochamada of the shared appointment each key belongs to. One query matches keys as
 * the principal appointment and another as the participant. Each query inner-joins the
 * videochamada, so shared appointments without one yield no entry, and the two maps are then
 * merged.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado.agendamentoCompartilhado
import br.ufsc.bridge.pec.model.videochamada.Videochamada
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada.videochamada
import org.springframework.stereotype.Component

@Component
class VideochamadaByAgendadoIdLoader(val dao: DAO) : Loader<Long, Videochamada> {

  override fun execute(keys: Set<Long>): Map<Long, Videochamada> {
    // For a key found in both maps, the participant result wins because Map plus keeps the
    // right-hand value.
    return fetchPrincipais(keys) + fetchParticipantes(keys)
  }

  private fun fetchPrincipais(keys: Set<Long>): Map<Long, Videochamada> {
    val factory = dao.queryFactory()
    val list = factory.select(agendamentoCompartilhado.agendamentoPrincipal().id, videochamada)
      .from(agendamentoCompartilhado)
      .join(agendamentoCompartilhado.videochamada(), videochamada)
      .where(agendamentoCompartilhado.agendamentoPrincipal().id.`in`(keys))
      .fetch()

    // If one principal has several shared appointments, associate keeps the last row fetched.
    return list.associate { it.get(agendamentoCompartilhado.agendamentoPrincipal().id)!! to it.get(videochamada) }
  }

  private fun fetchParticipantes(keys: Set<Long>): Map<Long, Videochamada> {
    val factory = dao.queryFactory()
    val list = factory.select(agendamentoCompartilhado.agendamentoParticipante().id, videochamada)
      .from(agendamentoCompartilhado)
      .join(agendamentoCompartilhado.videochamada(), videochamada)
      .where(agendamentoCompartilhado.agendamentoParticipante().id.`in`(keys))
      .fetch()

    // The same rule holds here: the last row fetched for each participant id wins.
    return list.associate { it.get(agendamentoCompartilhado.agendamentoParticipante().id)!! to it.get(videochamada) }
  }
}
