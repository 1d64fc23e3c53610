/*
 * Deletes all antecedenteItem rows that belong to a set of history ids, runs one delete per batch
 * from chunkedForDbIn, and sums the per-batch counts.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.model.res.antecedente.q4.QAntecedenteItem.antecedenteItem
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.extensions.chunkedForDbIn
import org.springframework.stereotype.Repository

@Repository
class AntecedenteItemByAntecedenteHistoricoIdDelete(private val dao: DAO) {
  /**
   * The history delete command calls this before it removes the histories themselves.
   */
  fun execute(antecedenteHistoricosIds: Set<Long>): Long =
      antecedenteHistoricosIds
          .chunkedForDbIn()
          .map {
            dao.queryFactory()
                .delete(antecedenteItem)
                .where(antecedenteItem.antecedenteHistorico().id.`in`(it))
                .execute()
          }
          .sum()
}
