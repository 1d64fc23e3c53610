/*
 * Narrows a set of CBO ids to those held by at least one active lotação, returning each id once.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Component

/** Of these CBOs, those of some active lotação. */
@Component
class CbosComLotacaoAtivaQuery(private val dao: DAO) {
    fun execute(cboIds: Set<Long>): Set<Long> =
        dao.queryFactory().select(lotacao.cbo().id).distinct().from(lotacao)
            .where(lotacao.cbo().id.`in`(cboIds), lotacao.ativo.isTrue)
            .fetch().toSet()
}
