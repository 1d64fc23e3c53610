/*
 * Loads every citizen observation that belongs to any of the given collective activities, using a
 * Querydsl selectFrom filtered on each row's activity id.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetivaObservacaoCidadao
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaObservacaoCidadao.atividadeColetivaObservacaoCidadao
import org.springframework.stereotype.Repository

@Repository
class AtividadeColetivaObservacaoCidadaoQuery(
  private val dao: DAO,
) {

  /**
   * All ids are matched in a single query; with no orderBy, the list is neither grouped nor
   * ordered by activity.
   */
  fun execute(
    atividadeColetivaIds: Set<Long>,
  ): List<AtividadeColetivaObservacaoCidadao> =
    dao.queryFactory()
      .selectFrom(atividadeColetivaObservacaoCidadao)
      .where(atividadeColetivaObservacaoCidadao.atividadeColetiva().id.`in`(atividadeColetivaIds))
      .fetch()

}
