/*
 * Batch-loads the problem and condition facts for many home-care attendances with a single IN
 * query over the requested ids, then groups the rows by the id of the attendance they belong to.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atencaodomiciliar

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.FatoAtendDomProblemaCondicao
import br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar.q4.QFatoAtendDomProblemaCondicao.fatoAtendDomProblemaCondicao
import org.springframework.stereotype.Component

@Component
class FatoAtendDomProblemaCondicaoByAtendDomIdLoader constructor(private val dao: DAO) :
    Loader<Long, List<FatoAtendDomProblemaCondicao>> {
    override fun execute(keys: Set<Long>): Map<Long, List<FatoAtendDomProblemaCondicao>> {
        val list: List<FatoAtendDomProblemaCondicao> = dao.queryFactory()
            .selectFrom(fatoAtendDomProblemaCondicao)
            .where(fatoAtendDomProblemaCondicao.fatoAtendimentoDomiciliar().id.`in`(keys))
            .fetch()
        // An id with no matching rows gets no map entry rather than an empty list. Each list keeps
        // the database's row order, because the query applies no sort.
        return list.groupBy { it.fatoAtendimentoDomiciliar.id }
    }
}
