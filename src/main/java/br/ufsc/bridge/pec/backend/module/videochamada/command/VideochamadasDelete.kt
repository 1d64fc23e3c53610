/*
 * Deletes videochamadas by id after first clearing the videochamada reference of every agendamento
 * compartilhado that points at them. Both statements are built from the DAO's query factory. The
 * update must run before the delete so that no agendamento row is left referencing a removed
 * videochamada. The delete's row count is returned.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada
import org.springframework.stereotype.Repository

@Repository
class VideochamadasDelete(private val dao: DAO) {
    /**
     * The result is the number of deleted videochamada rows. Ids that match no row are ignored.
     */
    fun execute(videochamadasIds: Set<Long>): Long {
        // Runs first so that the agendamentos lose their link before the videochamadas they
        // reference are deleted.
        updateAgendamentosCompartilhados(videochamadasIds)
        return dao
            .queryFactory()
            .delete(QVideochamada.videochamada)
            .where(QVideochamada.videochamada.id.`in`(videochamadasIds))
            .execute()
    }

    /**
     * Keeps the agendamento rows and only sets their videochamada to null. The returned count is
     * discarded by execute.
     */
    private fun updateAgendamentosCompartilhados(videochamadasIds: Set<Long>): Long {
        return dao
            .queryFactory()
            .update(QAgendamentoCompartilhado.agendamentoCompartilhado)
            .setNull(QAgendamentoCompartilhado.agendamentoCompartilhado.videochamada())
            .where(
                QAgendamentoCompartilhado.agendamentoCompartilhado.videochamada().id
                    .`in`(videochamadasIds)
            )
            .execute()
    }
}
