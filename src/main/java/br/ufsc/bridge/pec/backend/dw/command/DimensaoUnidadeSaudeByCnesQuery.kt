/*
 * Looks up the DW's health unit dimension row by its CNES code, or returns null when no row
 * matches.
 */
package br.ufsc.bridge.pec.backend.dw.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUnidadeSaude

import org.springframework.stereotype.Component

@Component
class DimensaoUnidadeSaudeByCnesQuery(
    val dao: DAO,
) {
    fun execute(cnes: String): DimensaoUnidadeSaude? {
        // fetchOne allows at most one match; QueryDSL throws NonUniqueResultException if two units
        // share the same CNES.
        return dao.queryFactory().selectFrom(QDimensaoUnidadeSaude.dimensaoUnidadeSaude)
            .where(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.cnes.eq(cnes))
            .fetchOne()
    }
}
