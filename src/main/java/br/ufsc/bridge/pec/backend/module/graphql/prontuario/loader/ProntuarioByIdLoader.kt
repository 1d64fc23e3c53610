/*
 * Batch-loads prontuários by id with one query per batch and keys each fetched entity by its own
 * id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.prontuario.loader

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class ProntuarioByIdLoader(private val dao: DAO) : Loader<Long, Prontuario> {

    /**
     * One query for all the ids; an id with no prontuário gets no entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, Prontuario> =
        dao.queryFactory()
            .selectFrom(QProntuario.prontuario)
            .where(QProntuario.prontuario.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
