/*
 * Loads doses by id in one query. The list's order and repeats do not shape the result, since the
 * in-clause returns each matching dose once, in no set order.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import org.springframework.stereotype.Repository

/**
 * The doses with the given ids; unknown ids are skipped.
 */
@Repository
class DosesImunobiologicoByIdsQuery(private val dao: DAO) {

    fun execute(dosesIds: List<Long>): List<DoseImunobiologico> {
        val q = QDoseImunobiologico.doseImunobiologico
        return dao.queryFactory().selectFrom(q)
            .where(q.id.`in`(dosesIds))
            .fetch()
    }
}
