/*
 * Repository query that pages a user's access history: it keeps the user's rows, orders them by
 * data descending and hands the query to SpringQueryWrapper to fetch one Spring Data page.
 */
package br.ufsc.bridge.pec.backend.module.historicoacesso.command

import br.ufsc.bridge.pec.backend.module.historicoacesso.model.HistoricoAcessoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.historicoacesso.HistoricoAcesso
import br.ufsc.bridge.pec.model.historicoacesso.q4.QHistoricoAcesso.historicoAcesso
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class HistoricoAcessosPagingQuery(private val dao: DAO) {

    /** The user's login attempts, the latest first. */
    fun execute(input: HistoricoAcessoInput, usuarioId: Long): Page<HistoricoAcesso> {
        val query = dao.queryFactory().selectFrom(historicoAcesso)
            .where(historicoAcesso.usuario().id.eq(usuarioId))
            .orderBy(historicoAcesso.data.desc())
        // With no pageParams the default PageParams() is used, so callers may omit paging.
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams ?: PageParams())
    }
}
