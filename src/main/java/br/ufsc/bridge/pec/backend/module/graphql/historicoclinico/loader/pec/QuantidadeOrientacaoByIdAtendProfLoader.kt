/*
 * Counts Orientacao rows per professional-attendance id by fetching all rows for the requested ids
 * in one IN query and counting them in memory.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QOrientacao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class QuantidadeOrientacaoByIdAtendProfLoader(
    private val dao: DAO
) : Loader<Long, Int> {

    override fun execute(keys: Set<Long>): Map<Long, Int> {
        val results = dao.queryFactory()
            .selectFrom(QOrientacao.orientacao)
            .where(QOrientacao.orientacao.atendimentoProfissional().id.`in`(keys))
            .fetch()
        // Each key rescans the full result list, so the work grows with keys times rows, and keys
        // without rows map to 0 instead of being left out.
        return keys.associateWith { key -> results!!.count { it.atendimentoProfissional.id == key } }
    }
}
