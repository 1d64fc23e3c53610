/*
 * Finds the lotação id of the principal booking tied to a video call's UUID. The lookup goes
 * through the shared-booking table and returns a single value or null.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado.agendamentoCompartilhado as qCompartilhado

import org.springframework.stereotype.Repository

/**
 * No ordering is set. If several shared bookings point to the same call, whichever row the
 * database returns first is used.
 */
@Repository
class LotacaoAgendadaPrincipalIdByVideochamadaUuidQuery(private val dao: DAO) {

    /**
     * The lotação (the host's) of the shared consultation that holds the call; none for a call without one.
     */
    fun execute(videochamadaUuid: String): Long? =
        dao.queryFactory().select(qCompartilhado.agendamentoPrincipal().lotacaoAgendada().id)
            .from(qCompartilhado)
            .where(qCompartilhado.videochamada().uuid.eq(videochamadaUuid))
            .fetchFirst()
}
