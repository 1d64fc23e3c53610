/*
 * Loads the procedure facts for a batch of dental attendance ids in one query, joined to the
 * procedure dimension, and groups them by attendance id. Because groupBy keeps encounter order,
 * each list stays sorted by procedure description, ascending.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoodontologico

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoProced
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoProced
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import org.springframework.stereotype.Component

@Component
class FatoAtendOdontoProcedByAtendIdLoader(
    private val dao: DAO,
) : Loader<Long, List<FatoAtendOdontoProced>> {
    override fun execute(keys: Set<Long>): Map<Long, List<FatoAtendOdontoProced>> {
        val q = QFatoAtendOdontoProced.fatoAtendOdontoProced
        val qD = QDimensaoProcedimento.dimensaoProcedimento
        // Ids with no procedures get no map entry, unlike the boolean loaders that fill in every
        // key.
        return dao.queryFactory().selectFrom(q)
            .join(qD).on(q.dimensaoProcedimento().id.eq(qD.id))
            .where(q.fatoAtendimentoOdonto().id.`in`(keys))
            .orderBy(q.dimensaoProcedimento().descricaoProcedimento.asc())
            .fetch()
            .groupBy { it.fatoAtendimentoOdonto.id }
    }
}
