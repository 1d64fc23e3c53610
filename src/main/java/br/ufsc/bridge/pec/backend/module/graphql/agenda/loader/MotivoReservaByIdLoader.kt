/*
 * Batch-loads MotivoReserva entities by id with one IN query, returning them keyed by their id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.MotivoReserva
import br.ufsc.bridge.pec.model.agenda.q4.QMotivoReserva.motivoReserva
import org.springframework.stereotype.Component

@Component
class MotivoReservaByIdLoader(val dao: DAO) : Loader<Long, MotivoReserva> {

  override fun execute(keys: Set<Long>): Map<Long, MotivoReserva> {
    val list = dao.queryFactory()
      .selectFrom(motivoReserva)
      .where(motivoReserva.id.`in`(keys))
      .fetch()

    // Unknown ids are left out of the map, so callers get no entry for them.
    return list.associateBy { it.id }
  }
}
