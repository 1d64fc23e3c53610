/*
 * Lists every CNS recorded in the history table for a given profissional.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.q4.QProfissionalHistoricoCns
import org.springframework.stereotype.Component

@Component
class ProfissionalHistoricoCnsByProfissionalIdQuery(private val dao: DAO) {
    /**
     * fetch returns an empty list when the profissional has no history rows; no orderBy is
     * applied, so the order of the values is not fixed by this query.
     */
    fun execute(profissionalId: Long): List<String?> = dao.queryFactory().select(QProfissionalHistoricoCns.profissionalHistoricoCns.cns)
        .from(QProfissionalHistoricoCns.profissionalHistoricoCns)
        .where(QProfissionalHistoricoCns.profissionalHistoricoCns.profissional().id.eq(profissionalId))
        .fetch()
}
