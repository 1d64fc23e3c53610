/*
 * Lists every CBO sorted by name in ascending order, without paging or filtering.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import org.springframework.stereotype.Component

/** Every CBO, by name. */
@Component
class CboListQuery(private val dao: DAO) {
    fun execute(): List<Cbo> = dao.queryFactory().selectFrom(cbo).orderBy(cbo.nome.asc()).fetch()
}
