/*
 * Batch-loads Cbo records by their cbo2002 code in one IN query, keyed by that code.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cbo.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import org.springframework.stereotype.Component

@Component
class CboByCod2002Loader(
    private val dao: DAO
) : Loader<String, Cbo> {

    override fun execute(keys: Set<String>): Map<String, Cbo> {
        val list = dao.queryFactory()
            .selectFrom(QCbo.cbo)
            .where(QCbo.cbo.cbo2002.`in`(keys))
            .fetch()

        // Codes with no row are simply absent; for duplicate codes the last fetched row wins.
        return list.associateBy { it.cbo2002 }
    }

}
