/*
 * Looks up the DW's state dimension row by its sigla, or returns null when no row matches.
 */
package br.ufsc.bridge.pec.backend.dw.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoUf
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUf

import org.springframework.stereotype.Component

@Component
class DimensaoUfBySiglaQuery(
    val dao: DAO,
) {
    fun execute(sigla: String): DimensaoUf? {
        // fetchOne allows at most one match; QueryDSL throws NonUniqueResultException if two rows
        // share the sigla.
        return dao.queryFactory().selectFrom(QDimensaoUf.dimensaoUf)
            .where(QDimensaoUf.dimensaoUf.sigla.eq(sigla))
            .fetchOne()
    }
}
