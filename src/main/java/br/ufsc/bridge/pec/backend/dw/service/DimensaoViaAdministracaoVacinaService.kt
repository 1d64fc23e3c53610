/*
 * Loads the vaccine administration route rows for a whole set of ids in one query and returns them
 * keyed by id, so callers can resolve many ids without one lookup each.
 */
package br.ufsc.bridge.pec.backend.dw.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoViaAdministracaoVacina
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoViaAdministracaoVacina.dimensaoViaAdministracaoVacina
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The DW's routes of vaccine administration by id; ids not found get no entry.
 */
@Service
@Transactional(readOnly = true)
class DimensaoViaAdministracaoVacinaService(private val dao: DAO) {

    /**
     * associateBy keys each fetched row by its own id, so the map never has more entries than the
     * set has ids.
     */
    fun getById(ids: Set<Long>): Map<Long, DimensaoViaAdministracaoVacina> = dao.queryFactory()
        .selectFrom(dimensaoViaAdministracaoVacina)
        .where(dimensaoViaAdministracaoVacina.id.`in`(ids))
        .fetch()
        .associateBy { it.id }
}
