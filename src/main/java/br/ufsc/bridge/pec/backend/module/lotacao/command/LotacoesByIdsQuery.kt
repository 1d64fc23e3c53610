/*
 * Loads in one IN query the Lotacao entities whose ids are in the given set and returns them as a
 * set; ids with no matching row are left out.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Repository

@Repository
class LotacoesByIdsQuery(
        val dao: DAO
) {
  fun execute(lotacoesIds: Set<Long>): Set<Lotacao> =
          dao.queryFactory()
                  .selectFrom(QLotacao.lotacao)
                  .where(QLotacao.lotacao.id.`in`(lotacoesIds))
                  .fetch()
                  .toSet()
}
