/*
 * Finds the one municipality dimension row with the given IBGE code through a QueryDSL query on
 * the DAO. fetchOne gives null when no row matches and throws when several do.
 */
package br.ufsc.bridge.pec.backend.dw.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio

import org.springframework.stereotype.Component

@Component
class DimensaoMunicipioByIbgeQuery(
    val dao: DAO,
) {
    fun execute(ibge: String): DimensaoMunicipio? {
        return dao.queryFactory().selectFrom(QDimensaoMunicipio.dimensaoMunicipio)
            .where(QDimensaoMunicipio.dimensaoMunicipio.ibge.eq(ibge))
            .fetchOne()
    }
}
