/*
 * Batch-loads professionals by CNS in a single IN query and keys each fetched row by its own cns.
 */
package br.ufsc.bridge.pec.backend.module.graphql.profissional.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional

import org.springframework.stereotype.Component

/**
 * Professionals by CNS; CNSs with no row are absent from the map.
 */
@Component
class ProfissionalByCnsLoader(private val dao: DAO) : Loader<String, Profissional> {

    /**
     * If two rows share a CNS, associateBy keeps the last one fetched.
     */
    override fun execute(keys: Set<String>): Map<String, Profissional> =
        dao.queryFactory()
            .selectFrom(QProfissional.profissional)
            .where(QProfissional.profissional.cns.`in`(keys))
            .fetch()
            .associateBy { it.cns }
}
