/*
 * Resolves the saved draft text of each professional attendance for a batch of attendance ids,
 * using one database query for the whole set and returning the results keyed by attendance id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.q4.QRascunhoAtendimentoProfissional.rascunhoAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class RascunhoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, String?> {

    override fun execute(keys: Set<Long>): Map<Long, String> {
        val factory = dao.queryFactory()

        // Ids with no draft row get no entry in the map; if an id matched several rows,
        // associateBy would keep the draft from the last one.
        return factory.select(
            rascunhoAtendimentoProfissional.atendimentoProfissional().id,
            rascunhoAtendimentoProfissional.rascunho
        ).from(rascunhoAtendimentoProfissional).where(
            rascunhoAtendimentoProfissional.atendimentoProfissional().id.`in`(keys)
        ).fetch().associateBy(
            { it[rascunhoAtendimentoProfissional.atendimentoProfissional().id] },
            { it[rascunhoAtendimentoProfissional.rascunho] }
        )
    }
}
