/*
 * Finds the one CBO dimension row with the given code through a QueryDSL query on the DAO.
 * fetchOne gives null when no row matches and throws when more than one does.
 */
package br.ufsc.bridge.pec.backend.dw.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo

import org.springframework.stereotype.Component

@Component
class DimensaoCboByCodigoQuery(
    val dao: DAO,
) {
    fun execute(codigo: String): DimensaoCbo? {
        return dao.queryFactory().selectFrom(QDimensaoCbo.dimensaoCbo)
            .where(QDimensaoCbo.dimensaoCbo.cbo.eq(codigo))
            .fetchOne()
    }
}
