/*
 * Batch-loads appointment justifications in one query, fetching every JustificativaAgenda whose
 * appointment id is among the keys and indexing the result by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.gov.bradebex.esus.model.res.JustificativaAgenda
import br.gov.bradebex.esus.model.res.q4.QJustificativaAgenda.justificativaAgenda
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class JustificativaAgendamentoByAgendamentoIdLoader(
  private val dao: DAO
) : Loader<Long, JustificativaAgenda> {

  override fun execute(keys: Set<Long>): Map<Long, JustificativaAgenda> {
    val list = dao.queryFactory()
      .selectFrom(justificativaAgenda)
      .where(justificativaAgenda.agendamento().id.`in`(keys))
      .fetch()

    // Keys without a justification are absent; two rows for one appointment keep the last one
    // fetched.
    return list.associateBy { it.agendamento.id }
  }
}
