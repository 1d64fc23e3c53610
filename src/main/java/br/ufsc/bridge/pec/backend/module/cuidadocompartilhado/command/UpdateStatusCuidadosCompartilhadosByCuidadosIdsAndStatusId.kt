/*
 * Moves a list of shared cares to one status in a bulk update and returns how many rows changed.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.StatusCuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Puts the shared cares in the status [statusId].
 */
@Repository
class UpdateStatusCuidadosCompartilhadosByCuidadosIdsAndStatusId(private val dao: DAO) {

    fun execute(cuidadosCompartilhadosIds: List<Long>, statusId: Long): Long {
        // An empty list returns 0 before any flush or update.
        if (cuidadosCompartilhadosIds.isEmpty()) return 0
        // Flushing first writes pending entity changes to the database, so the bulk update, which
        // skips the persistence context, works on current rows.
        dao.flush()
        return dao.queryFactory().update(cuidadoCompartilhado)
            .set(cuidadoCompartilhado.status(), dao.getReference<StatusCuidadoCompartilhado>(statusId))
            .where(cuidadoCompartilhado.id.`in`(cuidadosCompartilhadosIds))
            .execute()
    }
}
