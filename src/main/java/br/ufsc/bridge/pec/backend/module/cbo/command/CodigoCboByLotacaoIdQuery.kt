/*
 * Maps lotação ids to the 2002 code of their CBO in one query; ids that match no lotação, or whose
 * lotação yields no code, are missing from the map.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Repository

/**
 * The map holds at most one entry per lotação id, even when the input list repeats an id.
 */
@Repository
class CodigoCboByLotacaoIdQuery(private val dao: DAO) {

    /**
     * The CBO 2002 code of each lotação asked about that has one, by lotação id.
     */
    fun execute(lotacoesIds: List<Long>): Map<Long, String> =
        dao.queryFactory().select(QLotacao.lotacao.id, QLotacao.lotacao.cbo().cbo2002)
            .from(QLotacao.lotacao)
            .where(QLotacao.lotacao.id.`in`(lotacoesIds))
            .fetch()
            .mapNotNull { row -> row.get(QLotacao.lotacao.cbo().cbo2002)?.let { row.get(QLotacao.lotacao.id)!! to it } }
            .toMap()
}
