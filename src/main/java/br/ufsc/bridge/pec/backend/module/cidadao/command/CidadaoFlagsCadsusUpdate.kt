/*
 * Writes two CADSUS flags of one citizen in a single bulk update, without loading the entity.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Component

@Component
class CidadaoFlagsCadsusUpdate(private val dao: DAO) {

    /**
     * Records whether the national registry (CADSUS) holds the citizen's CPF, and whether it holds the citizen at all
     * (by CPF or CNS).
     */
    fun execute(cidadaoId: Long, hasCpfCadsus: Boolean, hasCnsCadsus: Boolean) {
        // The registry flag is the OR of both: CPF found alone gives true, true; neither gives
        // false, false; an unknown id changes no row.
        dao.queryFactory().update(cidadao)
            .set(cidadao.isCpfCadsus, hasCpfCadsus)
            .set(cidadao.stRegistroCadsus, hasCpfCadsus || hasCnsCadsus)
            .where(cidadao.id.eq(cidadaoId))
            .execute()
    }
}
