/*
 * Creates, for another citizen, one new socioeconomic record for each record the source citizen
 * has.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.InformacoesSocioEconomicas
import br.ufsc.bridge.pec.model.cidadao.q4.QInformacoesSocioEconomicas.informacoesSocioEconomicas
import org.springframework.stereotype.Service

@Service
class InformacoesSocioEconomicasService(private val dao: DAO) {

    /**
     * Gives the new citizen its own record for each socioeconomic record of the citizen.
     */
    fun duplicate(cidadaoId: Long, novoCidadaoId: Long) {
        // Each new record gets only its owner. None of the source record's values are set on it,
        // so it holds what a fresh entity holds. No source record means no new record.
        dao.queryFactory().selectFrom(informacoesSocioEconomicas).where(informacoesSocioEconomicas.cidadao().id.eq(cidadaoId))
            .fetch()
            .forEach { _ -> dao.persist(InformacoesSocioEconomicas().apply { cidadao = dao.getReference(Cidadao::class.java, novoCidadaoId) }) }
    }
}
