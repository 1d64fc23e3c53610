/*
 * Records a profissional's previous and new CNS in the history table, inserting each value only
 * when it is not yet stored for that profissional. It first fetches which of the two values
 * already exist, then persists the missing ones against a reference to the profissional.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.profissional.ProfissionalHistoricoCns
import br.ufsc.bridge.pec.model.profissional.q4.QProfissionalHistoricoCns
import org.springframework.stereotype.Repository

@Repository
class ProfissionalHistoricoCnsSave(private val dao: DAO) {
    fun execute(profissionalId: Long, oldCns: String?, newCns: String?) {
        // One profissional reference is shared by both possible inserts below.
        val profissional = dao.getReference<Profissional>(profissionalId)
        // The query runs only when at least one CNS is given; orEmpty supplies an empty list when
        // no list comes back, so the contains checks below still work.
        val profissionalHistoricoCns =
            (oldCns != null || newCns != null).isTrue {
                dao.queryFactory()
                    .select(QProfissionalHistoricoCns.profissionalHistoricoCns.cns)
                    .from(QProfissionalHistoricoCns.profissionalHistoricoCns)
                    .where(QProfissionalHistoricoCns.profissionalHistoricoCns.profissional().id.eq(profissionalId))
                    .where(QProfissionalHistoricoCns.profissionalHistoricoCns.cns.`in`(listOfNotNull(oldCns, newCns)))
                    .fetch()
            }.orEmpty()
        // Example: history already holds A and the call passes oldCns A and newCns B, so this
        // branch is skipped and only B is inserted.
        if (oldCns != null && !profissionalHistoricoCns.contains(oldCns)) {
            val historicoCns = ProfissionalHistoricoCns()
            historicoCns.profissional = profissional
            historicoCns.cns = oldCns
            dao.persist(historicoCns)
        }
        // Same rule as for oldCns: a non-null value absent from the fetched history gets its own
        // row tied to the same profissional.
        if (newCns != null && !profissionalHistoricoCns.contains(newCns)) {
            val historicoCns = ProfissionalHistoricoCns()
            historicoCns.profissional = profissional
            historicoCns.cns = newCns
            dao.persist(historicoCns)
        }
    }
}
