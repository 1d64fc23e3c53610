/*
 * Writes an audit event, through AuditoriaService, for a user who gave a reason to view a record;
 * the two public methods differ only in the text they build.
 */
package br.ufsc.bridge.pec.backend.module.justificativa

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Component

/**
 * Audit events of the reasons given to open a prontuário.
 */
@Component
class JustificativaAuditor(private val auditoriaService: AuditoriaService) {

    fun auditJustificativaVisualizarProntuario(prontuarioId: Long, userPrincipal: UserPrincipal) =
        audit(userPrincipal, "Justificativa para visualizar o prontuário $prontuarioId.")

    /**
     * isAutomatica only adds the word "automática" to the text; both kinds of justification use
     * the same event type.
     */
    fun auditJustificativaVisualizarEscutaInicial(prontuarioId: Long, userPrincipal: UserPrincipal, isAutomatica: Boolean) =
        audit(userPrincipal, "Justificativa ${if (isAutomatica) "automática " else ""}para visualizar a escuta inicial do prontuário $prontuarioId.")

    /**
     * Every event is of type ACAO, and the prontuário id appears only inside the free text, not in
     * a field of its own.
     */
    private fun audit(userPrincipal: UserPrincipal, detalhes: String) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO).detalhes(detalhes).build(),
            userPrincipal,
        )
    }
}
