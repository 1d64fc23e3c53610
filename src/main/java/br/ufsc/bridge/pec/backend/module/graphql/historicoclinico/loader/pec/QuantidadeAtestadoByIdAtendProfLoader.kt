/*
 * Counts Atestado rows per professional-attendance id by loading every matching row in one query
 * and tallying the rows in memory.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.atestado.q4.QAtestado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class QuantidadeAtestadoByIdAtendProfLoader(
    private val dao: DAO
) : Loader<Long, Int> {

    override fun execute(keys: Set<Long>): Map<Long, Int> {
        val results = dao.queryFactory()
            .selectFrom(QAtestado.atestado)
            .where(QAtestado.atestado.atendimentoProfissional().id.`in`(keys))
            .fetch()
        // Every requested key gets an entry, with zero when no row matches; for example, keys {1,
        // 2} with rows for ids 1 and 1 give {1=2, 2=0}.
        return keys.associateWith { key -> results!!.count { it.atendimentoProfissional.id == key } }
    }
}
