/*
 * Writes the review status of one attendance with a single update query, instead of loading and
 * changing the entity.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.StatusRevisaoAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class StatusRevisaoAtendimentoUpdate(
    private val dao: DAO,
) {
    /**
     * Sets the review status of the attendance (a bulk update; null clears it).
     */
    fun execute(atendimentoId: Long, statusRevisaoAtendimentoId: Long?) {
        // The status is set as a reference built without loading it, and a null id writes null.
        // Because this update goes straight to the row, an Atendimento already loaded in the same
        // persistence context keeps its old value.
        dao.queryFactory().update(QAtendimento.atendimento)
            .set(QAtendimento.atendimento.statusRevisaoAtendimento(), statusRevisaoAtendimentoId?.let { dao.getReference(StatusRevisaoAtendimento::class.java, it) })
            .where(QAtendimento.atendimento.id.eq(atendimentoId))
            .execute()
    }
}
