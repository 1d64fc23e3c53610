/*
 * Checks an edit by loading the booking's access data and running the same rule that creating a
 * booking in that agenda runs.
 */
package br.ufsc.bridge.pec.backend.module.agenda.security

import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoAccessCheckQuery
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

/**
 * An edit books again in the same agenda, so it asks what booking there asks.
 */
@Component
class EditarAgendamentoAccessChecker(
    private val query: AgendamentoAccessCheckQuery,
    private val salvarAgendamentoAccessChecker: SalvarAgendamentoAccessChecker,
) {

    /**
     * Delegates to commonCheck, so any change to booking rights applies to edits as well.
     */
    fun check(context: AuthContext, agendamentoId: Long) =
        salvarAgendamentoAccessChecker.commonCheck(query.execute(agendamentoId), context)
}
