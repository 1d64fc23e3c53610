/*
 * Spring service that answers, for a whole set of group ids at once, which citizens take part and
 * which lotações are involved, by passing the ids straight to one injected query per question. It
 * holds no state and adds no logic, so each method returns exactly what its query yields, in the
 * query's order.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.service

import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.command.CidadaosParticipantesByGrupoParticipanteAtividadeColetivaIdQuery
import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.command.LotacoesEnvolvidasByGrupoParticipanteAtividadeColetivaIdQuery
import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model.GrupoParticipanteAtividadeColetivaCidadaoDto
import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model.GrupoParticipanteAtividadeColetivaLotacaoDto
import org.springframework.stereotype.Service

/**
 * The members of collective-activity groups: their participating citizens and the lotações
 * involved.
 */
@Service
class GrupoParticipanteAtividadeColetivaService(
    private val cidadaosParticipantesQuery: CidadaosParticipantesByGrupoParticipanteAtividadeColetivaIdQuery,
    private val lotacoesEnvolvidasQuery: LotacoesEnvolvidasByGrupoParticipanteAtividadeColetivaIdQuery,
) {

    /**
     * A single call covers every id in the set and returns one flat list for all of them.
     */
    fun getCidadaosParticipantesByGrupoParticipanteAtividadeColetivaId(grupoIds: Set<Long>): List<GrupoParticipanteAtividadeColetivaCidadaoDto> =
        cidadaosParticipantesQuery.execute(grupoIds)

    fun getLotacoesEnvolvidasByGrupoParticipanteAtividadeColetivaId(grupoIds: Set<Long>): List<GrupoParticipanteAtividadeColetivaLotacaoDto> =
        lotacoesEnvolvidasQuery.execute(grupoIds)
}
