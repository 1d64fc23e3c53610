/*
 * Reads the situation of the principal booking behind a video call. It selects only the situation
 * id through the shared booking and turns it into SituacaoAgendamentoEnum.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado.agendamentoCompartilhado as qCompartilhado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import org.springframework.stereotype.Repository

/**
 * A missing row yields null without calling getEnumById. If several shared bookings hold one call,
 * the unordered first row decides.
 */
@Repository
class SituacaoAgendadoPrincipalByVideochamadaUuidQuery(private val dao: DAO) {

    /**
     * The situation of the host's booking of the shared consultation that holds the call; none without one.
     */
    fun execute(videochamadaUuid: String): SituacaoAgendamentoEnum? =
        dao.queryFactory().select(qCompartilhado.agendamentoPrincipal().situacaoAgendamento().id)
            .from(qCompartilhado)
            .where(qCompartilhado.videochamada().uuid.eq(videochamadaUuid))
            .fetchFirst()
            ?.let { SituacaoAgendamentoEnum.getEnumById(it) }
}
