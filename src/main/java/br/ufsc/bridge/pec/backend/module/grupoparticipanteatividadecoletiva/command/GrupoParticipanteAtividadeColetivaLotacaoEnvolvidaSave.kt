/*
 * Stores one link row for each lotação id, joining an existing group to that lotação. The group
 * reference is obtained once by id and shared. Each lotação is also referenced by id through
 * dao.getReference.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.grupoparticipanteatividadecoletiva.GrupoParticipanteAtividadeColetiva
import br.ufsc.bridge.pec.model.grupoparticipanteatividadecoletiva.GrupoParticipanteAtividadeColetivaLotacao
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Repository

@Repository
class GrupoParticipanteAtividadeColetivaLotacaoEnvolvidaSave(
    private val dao: DAO
) {
    fun execute(grupoParticipanteAtividadeColetivaId: Long, lotacaoEnvolvidaIds: Set<Long>) {
        val grupoParticipanteAtividadeColetiva = dao.getReference<GrupoParticipanteAtividadeColetiva>(
            grupoParticipanteAtividadeColetivaId
        )

        // Each id becomes its own GrupoParticipanteAtividadeColetivaLotacao row, and existing rows
        // are not checked. An empty set persists nothing.
        lotacaoEnvolvidaIds.forEach { lotacaoId ->
            val grupoParticipanteAtividadeColetivaLotacaoEnvolvida = GrupoParticipanteAtividadeColetivaLotacao()
            grupoParticipanteAtividadeColetivaLotacaoEnvolvida.grupoParticipanteAtividadeColetiva =
                grupoParticipanteAtividadeColetiva
            grupoParticipanteAtividadeColetivaLotacaoEnvolvida.lotacao = dao.getReference<Lotacao>(lotacaoId)

            dao.persist(grupoParticipanteAtividadeColetivaLotacaoEnvolvida)
        }
    }
}
