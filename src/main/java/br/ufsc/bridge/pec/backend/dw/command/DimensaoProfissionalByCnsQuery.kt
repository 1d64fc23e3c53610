/*
 * Finds the one professional dimension row with the given CNS through a QueryDSL query on the DAO.
 * fetchOne gives null when no row matches and throws when more than one row does.
 */
package br.ufsc.bridge.pec.backend.dw.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional

import org.springframework.stereotype.Component

@Component
class DimensaoProfissionalByCnsQuery(
    val dao: DAO,
) {
    fun execute(cns: String): DimensaoProfissional? {
        return dao.queryFactory().selectFrom(QDimensaoProfissional.dimensaoProfissional)
            .where(QDimensaoProfissional.dimensaoProfissional.cns.eq(cns))
            .fetchOne()
    }
}
