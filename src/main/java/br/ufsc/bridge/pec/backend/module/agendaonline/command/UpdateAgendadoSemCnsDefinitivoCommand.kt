/*
 * Moves a citizen's consultation bookings from ELEGIVEL back to CIDADAO_SEM_CNS_DEFINITIVO through
 * the shared updateSituacaoCidadao and returns the ids it changed.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoCidadaoAgendamentoOnlinePec

import org.springframework.stereotype.Repository

/**
 * Bookings in any other situation, such as CIDADAO_SEM_CNS, keep it.
 */
@Repository
class UpdateAgendadoSemCnsDefinitivoCommand(private val dao: DAO) {

    /**
     * The citizen has no definitive CNS (any more): his consultations that were eligible for the online agenda wait
     * for it again. Gives the ids of the bookings changed.
     */
    fun execute(cidadaoId: Long): List<Long> = updateSituacaoCidadao(
        dao, cidadaoId, SituacaoCidadaoAgendamentoOnlinePec.CIDADAO_SEM_CNS_DEFINITIVO,
        listOf(SituacaoCidadaoAgendamentoOnlinePec.ELEGIVEL),
    )
}
