/*
 * Batch-loads orientations for a set of professional-attendance ids with a single IN query and
 * groups them by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.Orientacao
import br.gov.bradebex.esus.model.res.q4.QOrientacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class OrientacoesByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<Orientacao>> {
    override fun execute(keys: Set<Long>): Map<Long, List<Orientacao>> {
        // groupBy only creates entries for rows found, so an id with no orientations is absent
        // rather than mapped to an empty list.
        return dao.queryFactory()
            .selectFrom(QOrientacao.orientacao)
            .where(QOrientacao.orientacao.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
    }
}
