/*
 * Looks up the team dimension row whose INE equals the given value and returns null when none
 * matches.
 */
package br.ufsc.bridge.pec.backend.module.report.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEquipe

import org.springframework.stereotype.Component

@Component
class DimensaoEquipeByIneQuery(
    val dao: DAO,
) {
    fun execute(ine: String): DimensaoEquipe? {
        // Querydsl's fetchOne throws if more than one row has this INE rather than picking one.
        return dao.queryFactory().selectFrom(QDimensaoEquipe.dimensaoEquipe)
            .where(QDimensaoEquipe.dimensaoEquipe.ine.eq(ine))
            .fetchOne()
    }
}
