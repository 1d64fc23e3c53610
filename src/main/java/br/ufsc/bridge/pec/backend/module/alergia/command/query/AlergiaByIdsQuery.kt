/*
 * Loads the allergies with the given ids in one IN query.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.gov.bradebex.esus.model.res.Alergia
import br.gov.bradebex.esus.model.res.q4.QAlergia.alergia
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AlergiaByIdsQuery(private val dao: DAO) {

    /**
     * An empty set returns at once, with no query; ids that aren't found are simply missing.
     */
    fun execute(keys: Set<Long>): List<Alergia> =
        if (keys.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(alergia).where(alergia.id.`in`(keys)).fetch()
}
