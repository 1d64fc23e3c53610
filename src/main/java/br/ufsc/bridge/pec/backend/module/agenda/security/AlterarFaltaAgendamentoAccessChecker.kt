/*
 * Checks, before a booking's absence is marked or unmarked, that the user holds the absence
 * resource where the booking lives. It loads the booking's access data and hands it to
 * checkAgendamentoExistente.
 */
package br.ufsc.bridge.pec.backend.module.agenda.security

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoAccessCheckQuery
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

/**
 * Marking or unmarking the citizen's absence is for whoever holds agenda/informarFalta in the booking's health unit.
 */
@Component
class AlterarFaltaAgendamentoAccessChecker(private val query: AgendamentoAccessCheckQuery) {

    /**
     * An unknown id yields null and so passes this check.
     */
    fun check(context: AuthContext, agendamentoId: Long) =
        checkAgendamentoExistente(context, query.execute(agendamentoId), Resources.agenda.informarFalta)
}
