/*
 * Batch-loads socioeconomic information records with one query filtered on the citizen
 * association's id, and keys each record by that citizen's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.InformacoesSocioEconomicas
import br.ufsc.bridge.pec.model.cidadao.q4.QInformacoesSocioEconomicas.informacoesSocioEconomicas

import org.springframework.stereotype.Component

@Component
class InformacoesSocioEconomicasByCidadaoIdsLoader(private val dao: DAO) : Loader<Long, InformacoesSocioEconomicas> {
    /**
     * A citizen without a record gets no entry. If a citizen had several records, associateBy
     * would keep the last one fetched.
     */
    override fun execute(keys: Set<Long>): Map<Long, InformacoesSocioEconomicas> =
        dao.queryFactory().selectFrom(informacoesSocioEconomicas).where(informacoesSocioEconomicas.cidadao().id.`in`(keys)).fetch().associateBy { it.cidadao.id }
}
