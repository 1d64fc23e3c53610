/*
 * Looks up the status row whose codigoEsusRegulacao equals the given code, and returns null when
 * there is no such row.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.StatusEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QStatusEsusReg
import org.springframework.stereotype.Repository

@Repository
class StatusEsusRegByCodigoQuery(
    private val dao: DAO,
) {
    fun execute(codigoEsusRegulacao: Long): StatusEsusReg? {
        val qStatusEsusReg = QStatusEsusReg.statusEsusReg
        return dao.queryFactory()
            .selectFrom(qStatusEsusReg)
            .where(qStatusEsusReg.codigoEsusRegulacao.eq(codigoEsusRegulacao))
            .fetchOne()
    }
}
