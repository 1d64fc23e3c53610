/*
 * A Spring component used as a batch loader: the whole key set goes into one IN condition, and
 * associateBy keys each Estagio by its own id, which is how results are matched back to the
 * requested ids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.estagio.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio.estagio
import org.springframework.stereotype.Component

/**
 * The internships by id, one query for all the ids; an id with no internship gets no entry.
 */
@Component
class EstagioByIdLoader(private val dao: DAO) : Loader<Long, Estagio> {

    override fun execute(keys: Set<Long>): Map<Long, Estagio> =
        dao.queryFactory().selectFrom(estagio).where(estagio.id.`in`(keys)).fetch().associateBy { it.id }
}
