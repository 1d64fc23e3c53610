/*
 * Batch-loads the procedures of many home-care attendances with one IN query over the requested
 * ids, then groups them by attendance id, so each attendance gets its procedures in one list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atencaodomiciliar

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendDomProced
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.q4.QFatoAtendDomProced.fatoAtendDomProced
import org.springframework.stereotype.Component

@Component
class FatoAtendDomProcedByAtendDomIdLoader constructor(private val dao: DAO) :
    Loader<Long, List<FatoAtendDomProced>> {
    override fun execute(keys: Set<Long>): Map<Long, List<FatoAtendDomProced>> {
        val list: List<FatoAtendDomProced> = dao.queryFactory()
            .selectFrom(fatoAtendDomProced)
            .where(fatoAtendDomProced.fatoAtendimentoDomiciliar().id.`in`(keys))
            .orderBy(fatoAtendDomProced.dimensaoProcedimento().descricaoProcedimento.asc())
            .fetch()
        // Ids with no procedures are absent from the map, not mapped to an empty list.
        return list.groupBy { it.fatoAtendimentoDomiciliar.id }
    }
}
