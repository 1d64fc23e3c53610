/*
 * Stores one link row for each citizen id, joining an existing group to that citizen. The group
 * and every citizen are taken with dao.getReference by id, and the group reference is fetched once
 * and shared by all rows. The code only adds rows: it neither removes nor checks links that
 * already exist. An empty set persists nothing.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.grupoparticipanteatividadecoletiva.GrupoParticipanteAtividadeColetiva
import br.ufsc.bridge.pec.model.grupoparticipanteatividadecoletiva.GrupoParticipanteAtividadeColetivaCidadao
import org.springframework.stereotype.Repository

@Repository
class GrupoParticipanteAtividadeColetivaCidadaoParticipanteSave(
    private val dao: DAO
) {
    fun execute(grupoParticipanteAtividadeColetivaId: Long, cidadaoParticipanteIds: Set<Long>) {
        val grupoParticipanteAtividadeColetiva = dao.getReference<GrupoParticipanteAtividadeColetiva>(
            grupoParticipanteAtividadeColetivaId
        )

        cidadaoParticipanteIds.forEach { cidadaoId ->
            val grupoParticipanteAtividadeColetivaCidadaoParticipante = GrupoParticipanteAtividadeColetivaCidadao()
            grupoParticipanteAtividadeColetivaCidadaoParticipante.grupoParticipanteAtividadeColetiva = grupoParticipanteAtividadeColetiva
            grupoParticipanteAtividadeColetivaCidadaoParticipante.cidadao = dao.getReference<Cidadao>(cidadaoId)

            dao.persist(grupoParticipanteAtividadeColetivaCidadaoParticipante)
        }
    }
}
