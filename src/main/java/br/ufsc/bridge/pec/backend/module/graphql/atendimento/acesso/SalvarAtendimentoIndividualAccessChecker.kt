/*
 * Checks the permissions needed to save an individual attendance. SalvarAgendamentoAccessChecker
 * is reused for any appointments the input books.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.acesso

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.agenda.security.SalvarAgendamentoAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.util.notNull

import org.springframework.stereotype.Component

/**
 * An individual attendance is saved by an access that may attend the list; the appointments it
 * books at the finalization also need the right to book them.
 */
@Component
class SalvarAtendimentoIndividualAccessChecker(
    private val salvarAgendamentoAccessChecker: SalvarAgendamentoAccessChecker,
) {
    /**
     * The list-attendance permission is required for every input. The booking check is added on
     * top of it.
     */
    fun check(context: AuthContext, input: AtendimentoIndividualInput) {
        context.checkAccess(Resources.listaAtendimento.atendimento)
        // The block runs only when the finalization carries appointments. Without appointments,
        // the list permission is all that is checked.
        input.finalizacao.agendamentoConsultas.notNull {
            salvarAgendamentoAccessChecker.check(context, it)
        }
    }
}
