/*
 * Finds the citizen whose last individual form has the given uuid; fetchFirst gives null for none
 * and just one if several match.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

@Repository
class CidadaoByUuidUltimaFichaQuery(private val dao: DAO) {

    fun execute(uuidUltimaFicha: String?): Cidadao? =
        dao.queryFactory().selectFrom(cidadao).where(cidadao.uuidUltimaFicha.eq(uuidUltimaFicha)).fetchFirst()
}
