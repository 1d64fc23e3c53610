package br.ufsc.bridge.pec.backend.module.atividadecoletiva.service

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.command.HistoricoAtividadeColetivaQuery
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaCidadaoParticipante.atividadeColetivaCidadaoParticipante
import org.springframework.stereotype.Service

/**
 * The collective activities that a citizen took part in.
 */
@Service
class AtividadeColetivaService(
    private val dao: DAO,
    private val historicoAtividadeColetivaQuery: HistoricoAtividadeColetivaQuery,
) {

    /**
     * The clinical-history entries of the activities where the citizen is a participant.
     */
    fun getHistoricoAtividadeColetiva(input: HistoricoQueryInput): List<HistoricoDto> {
        val atividadeColetivaIds = dao.queryFactory()
            .select(atividadeColetivaCidadaoParticipante.atividadeColetiva().id)
            .from(atividadeColetivaCidadaoParticipante)
            .where(atividadeColetivaCidadaoParticipante.cidadao().id.eq(input.cidadaoId))
            .fetch()
            .toSet()

        if (atividadeColetivaIds.isEmpty()) {
            return emptyList()
        }
        return historicoAtividadeColetivaQuery.execute(input, atividadeColetivaIds)
    }
}
