/*
 * Checks that the caller may notify the case for an attendance. The caller needs access to the
 * attendance resource, and the principal's lotacaoSupervisoraOrLotacaoId must equal the lotação
 * responsible for that attendance; otherwise HttpForbidden is thrown.
 */
package br.ufsc.bridge.pec.backend.module.sinan.security

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.lotacao.service.LotacaoService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import org.springframework.stereotype.Component

@Component
class NotificacaoSinanAccessChecker(
    private val lotacaoService: LotacaoService,
) {
    fun check(
        context: AuthContext,
        atendimentoProfissionalId: Long,
    ) {
        context.checkAccess(Resources.listaAtendimento.atendimento)

        val lotacaoResponsavelId = lotacaoService.getIdByAtendimentoProfissionalId(atendimentoProfissionalId)
        val lotacaoDoUsuarioId = context.principal.lotacaoSupervisoraOrLotacaoId

        // A null user lotação is refused outright, so a null from the lookup never counts as a
        // match.
        if (lotacaoDoUsuarioId == null || lotacaoResponsavelId != lotacaoDoUsuarioId) {
            throw HttpForbidden("Apenas a lotação responsável pelo atendimento pode notificar o agravo.")
        }
    }
}
