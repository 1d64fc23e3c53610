/*
 * Refuses to pin an agenda unless the user may see agendas and the agenda's lotação belongs to the
 * user's own health unit. The unit is looked up from the lotação before comparing.
 */
package br.ufsc.bridge.pec.backend.module.agenda.security

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.UnidadeSaudeIdByAtorPapelIdQuery
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden

import org.springframework.stereotype.Component

/**
 * Pinning an agenda (to find it first on one's agenda screen) is for whoever sees the agendas, and only the agendas of
 * the lotações of one's own health unit.
 */
@Component
class FixarAgendaAccessChecker(private val unidadeSaudeIdByAtorPapelIdQuery: UnidadeSaudeIdByAtorPapelIdQuery) {

    fun check(context: AuthContext, lotacaoId: Long) {
        // Checked first, so a user without agenda rights is refused before any lookup.
        context.checkAccess(Resources.agenda, Resources.atencaoDomiciliar.agendaAD)
        val unidadeSaudeId = unidadeSaudeIdByAtorPapelIdQuery.execute(lotacaoId)
        // A lotação with no unit found is refused, and so is a user with no unit, even when both
        // are null.
        if (unidadeSaudeId == null || unidadeSaudeId != context.principal.acesso.unidadeSaudeId) {
            throw HttpForbidden("Acesso não permitido.")
        }
    }
}
