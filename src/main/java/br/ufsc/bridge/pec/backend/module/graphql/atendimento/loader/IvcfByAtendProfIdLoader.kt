/*
 * Loads the IVCF record of each atendimento profissional id in one query and keys it by that id.
 * Ids with no record get no entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.gov.bradebex.esus.model.res.ivcf.q4.QIvcf.ivcf
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class IvcfByAtendProfIdLoader(
    private val dao: DAO,
) : Loader<Long, Ivcf> {
    override fun execute(keys: Set<Long>): Map<Long, Ivcf> {
        // If two records share an atendimento profissional, associateBy keeps the last one
        // fetched.
        return dao
            .queryFactory()
            .selectFrom(ivcf)
            .where(ivcf.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissional.id }
    }
}
