/*
 * Deletes an activity group by its id. It takes a reference from the id alone and hands it to
 * dao.safeRemove without querying the group here first.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.grupoparticipanteatividadecoletiva.GrupoParticipanteAtividadeColetiva
import org.springframework.stereotype.Repository

@Repository
class GrupoParticipanteAtividadeColetivaDelete(
    private val dao: DAO
) {
    fun execute(grupoParticipanteId: Long) {
        val grupoParticipante = dao.getReference<GrupoParticipanteAtividadeColetiva>(grupoParticipanteId)

        dao.safeRemove(grupoParticipante)
    }
}
