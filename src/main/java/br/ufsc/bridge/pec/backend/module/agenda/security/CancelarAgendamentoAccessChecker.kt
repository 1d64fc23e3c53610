/*
 * Checks, before a booking is cancelled, that the user holds the cancel resource where the booking
 * lives. It loads the booking's access data by the input's id and hands it to
 * checkAgendamentoExistente.
 */
package br.ufsc.bridge.pec.backend.module.agenda.security

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoAccessCheckQuery
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.CancelarAgendamentoInput
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

/**
 * Cancelling a booking is for whoever holds agenda/cancelar in the booking's health unit.
 */
@Component
class CancelarAgendamentoAccessChecker(private val query: AgendamentoAccessCheckQuery) {

    /**
     * Only the input's id is read; the rest of the cancel input plays no part here.
     */
    fun check(context: AuthContext, input: CancelarAgendamentoInput) =
        checkAgendamentoExistente(context, query.execute(input.id), Resources.agenda.cancelar)
}
