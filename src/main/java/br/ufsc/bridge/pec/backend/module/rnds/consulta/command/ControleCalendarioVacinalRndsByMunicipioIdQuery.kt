/*
 * Finds the calendar control row for a municipality by matching localidadeId, returning null when
 * no row exists.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.ControleCalendarioVacinalRnds
import br.ufsc.bridge.pec.model.rnds.q4.QControleCalendarioVacinalRnds
import org.springframework.stereotype.Repository

@Repository
class ControleCalendarioVacinalRndsByMunicipioIdQuery(
    private val dao: DAO,
) {
    fun execute(municipioId: Long): ControleCalendarioVacinalRnds? {
        val controle = QControleCalendarioVacinalRnds.controleCalendarioVacinalRnds
        // fetchFirst limits the query to one row, so if several rows share a localidadeId only one
        // of them is returned.
        return dao.queryFactory()
            .selectFrom(controle)
            .where(controle.localidadeId.eq(municipioId))
            .fetchFirst()
    }
}
