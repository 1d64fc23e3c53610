/*
 * Sets the finalisation date on every automatic-finalisation record linked to the given shared
 * cares in one bulk update, and returns the number of rows changed.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoFinalizacaoAuto.cuidadoFinalizacaoAuto
import br.ufsc.bridge.pec.data.DAO
import java.time.Instant
import org.springframework.stereotype.Repository

/**
 * Stamps the automatic-finalisation records of the shared cares with a new date (when a death is undone).
 */
@Repository
class UpdateCuidadoFinalizacaoAutoByCuidadoCompartilhadoIdsCommand(private val dao: DAO) {

    fun execute(cuidadosCompartilhadosIds: Set<Long>, data: Instant): Long {
        // An empty id set returns 0 at once and runs no update.
        if (cuidadosCompartilhadosIds.isEmpty()) return 0
        // As a JPA bulk update, this skips entities already loaded in the persistence context, and
        // they keep the old date until reloaded.
        return dao.queryFactory().update(cuidadoFinalizacaoAuto)
            .set(cuidadoFinalizacaoAuto.dataFinalizado, data)
            .where(cuidadoFinalizacaoAuto.cuidadoCompartilhado().id.`in`(cuidadosCompartilhadosIds))
            .execute()
    }
}
