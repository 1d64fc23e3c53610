/*
 * Looks up, for a set of participant group ids, each row that links a group to a lotacao, and
 * returns one DTO per row holding the group id and the lotacao. The projection is built first and
 * then passed to the query.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.command

import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model.GrupoParticipanteAtividadeColetivaLotacaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.grupoparticipanteatividadecoletiva.q4.QGrupoParticipanteAtividadeColetivaLotacao.grupoParticipanteAtividadeColetivaLotacao as q
import org.springframework.stereotype.Repository

@Repository
class LotacoesEnvolvidasByGrupoParticipanteAtividadeColetivaIdQuery(private val dao: DAO) {
    /**
     * A group linked to several lotacoes yields several DTOs. Groups with no links, or ids not
     * found, yield none.
     */
    fun execute(grupoParticipanteIds: Set<Long>): List<GrupoParticipanteAtividadeColetivaLotacaoDto> {
        val select =
            select(GrupoParticipanteAtividadeColetivaLotacaoDto::class) {
                // Only the group's id is read through the relation, not the whole group entity.
                bind(
                    q.grupoParticipanteAtividadeColetiva().id,
                    GrupoParticipanteAtividadeColetivaLotacaoDto::grupoParticipanteId
                )
                bind(
                    q.lotacao(),
                    GrupoParticipanteAtividadeColetivaLotacaoDto::lotacao
                )
            }

        // No ordering is applied, so the order of the results is not fixed.
        return dao
            .queryFactory()
            .select(select)
            .from(q)
            .where(q.grupoParticipanteAtividadeColetiva().id.`in`(grupoParticipanteIds))
            .fetch()
    }
}
