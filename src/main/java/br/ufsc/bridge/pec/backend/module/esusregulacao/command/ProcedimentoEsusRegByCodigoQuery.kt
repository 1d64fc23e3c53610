/*
 * Fetches the single procedure whose procedimentoInterno equals the argument, or null if none
 * exists. Querydsl fetchOne throws NonUniqueResultException when several rows share that value.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QProcedimentoEsusReg.procedimentoEsusReg
import org.springframework.stereotype.Repository

@Repository
class ProcedimentoEsusRegByCodigoQuery(
    private val dao: DAO,
) {
    fun execute(procedimentoInterno: Long): ProcedimentoEsusReg? =
        dao
            .queryFactory()
            .selectFrom(procedimentoEsusReg)
            .where(
                procedimentoEsusReg.procedimentoInterno.eq(procedimentoInterno),
            ).fetchOne()
}
