/*
 * Checks the permissions needed to save a vaccination attendance.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.security

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.security.AuthContext

import org.springframework.stereotype.Component

/**
 * A vaccination attendance is saved by an access that may attend the list and record
 * vaccinations.
 */
@Component
class SalvarAtendimentoVacinacaoAccessChecker {
    fun check(context: AuthContext) {
        // Both resources go to a single checkAccess call: the list-attendance resource and its
        // vaccination-recording child.
        context.checkAccess(
            Resources.listaAtendimento.atendimento,
            Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao,
        )
    }
}
