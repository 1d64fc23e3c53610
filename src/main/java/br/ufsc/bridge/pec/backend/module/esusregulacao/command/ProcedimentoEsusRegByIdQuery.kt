/*
 * Loads in one query every procedure whose primary key is in the given set. Missing ids produce no
 * entry, and the order of the returned list is not specified by the query.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QProcedimentoEsusReg.procedimentoEsusReg
import org.springframework.stereotype.Repository

@Repository
class ProcedimentoEsusRegByIdQuery(
    private val dao: DAO,
) {
    fun execute(ids: Set<Long>): List<ProcedimentoEsusReg> =
        dao
            .queryFactory()
            .selectFrom(procedimentoEsusReg)
            .where(procedimentoEsusReg.id.`in`(ids))
            .fetch()
}
