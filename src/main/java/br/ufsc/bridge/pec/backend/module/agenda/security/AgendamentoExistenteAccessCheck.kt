/*
 * Decides whether the logged-in user may act on a booking that already exists. The booking's team
 * type picks the branch, and each branch checks a resource and then compares the user's access
 * with the booking's place, throwing HttpForbidden on any mismatch.
 */
package br.ufsc.bridge.pec.backend.module.agenda.security

import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoAccessCheckDto
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.model.enums.DescricaoTipoEquipeEnum

/**
 * Acting on an existing booking (cancelling it, marking the citizen's absence): an agenda of a home-care team (EMAD or
 * EMAP) asks for its scheduling resource and the same município; any other agenda asks for [recursoAb] and the same
 * health unit. A booking that does not exist passes, for its validator to refuse.
 */
internal fun checkAgendamentoExistente(context: AuthContext, agendamento: AgendamentoAccessCheckDto?, recursoAb: Resource) {
    // Nothing to compare against, so the check is left to the validator.
    if (agendamento == null) return
    val acesso = context.principal.acesso
    if (DescricaoTipoEquipeEnum.isEmapOuEmad(agendamento.descricaoTipoEquipe)) {
        context.checkAccess(Resources.atencaoDomiciliar.agendaAD.agendar, Resources.atencaoDomiciliar.agendaAD.agendaAdMunicipio.agendar)
        // The null check matters: without it, a user with no município would match a booking whose
        // município is also null.
        if (acesso.municipioId == null || acesso.municipioId != agendamento.municipioId) throw HttpForbidden("Acesso não permitido.")
    } else {
        context.checkAccess(recursoAb)
        // Same rule for the unit: a user with no health unit is refused even if the booking has
        // none.
        if (acesso.unidadeSaudeId == null || acesso.unidadeSaudeId != agendamento.unidadeSaudeId) throw HttpForbidden("Acesso não permitido.")
    }
}
