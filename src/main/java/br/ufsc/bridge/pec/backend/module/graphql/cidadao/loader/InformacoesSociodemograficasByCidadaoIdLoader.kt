/*
 * Batch-loads sociodemographic information records with one query filtered on the citizen
 * association's id, and keys each record by that citizen's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas
import br.ufsc.bridge.pec.model.cidadao.q4.QInformacoesSociodemograficas.informacoesSociodemograficas

import org.springframework.stereotype.Component

@Component
class InformacoesSociodemograficasByCidadaoIdLoader(private val dao: DAO) : Loader<Long, InformacoesSociodemograficas> {
    /**
     * A citizen without a record gets no entry. If a citizen had several records, associateBy
     * would keep the last one fetched.
     */
    override fun execute(keys: Set<Long>): Map<Long, InformacoesSociodemograficas> =
        dao.queryFactory().selectFrom(informacoesSociodemograficas).where(informacoesSociodemograficas.cidadao().id.`in`(keys)).fetch().associateBy { it.cidadao.id }
}
