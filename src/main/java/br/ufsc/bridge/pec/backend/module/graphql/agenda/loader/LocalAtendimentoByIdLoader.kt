/*
 * Batch-loads CdsLocalAtendimento entities by their own id in a single IN query and returns them
 * keyed by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento
import br.ufsc.bridge.pec.model.common.q4.QCdsLocalAtendimento.cdsLocalAtendimento
import org.springframework.stereotype.Component

@Component
class LocalAtendimentoByIdLoader(val dao: DAO) : Loader<Long, CdsLocalAtendimento> {

  override fun execute(keys: Set<Long>): Map<Long, CdsLocalAtendimento> {
    val list = dao.queryFactory()
      .selectFrom(cdsLocalAtendimento)
      .where(cdsLocalAtendimento.id.`in`(keys))
      .fetch()

    // Ids with no matching row are simply missing from the map, not mapped to null.
    return list.associateBy { it.id }
  }
}
