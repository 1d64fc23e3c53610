/*
 * Records one action-type audit event for each change to an access-guarantee entry, with a
 * Portuguese detail text that names the entry id, together with the acting user. The creation and
 * update texts start with the AuditoriaTipoAcao description; the removal text uses fixed wording.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Component

/**
 * Audit events of the access-guarantee (waiting) list.
 */
@Component
class GarantiaAcessoAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * For id 42 the detail is the CREATE description followed by " do cidadão na garantia de
     * acesso 42."
     */
    fun auditSalvar(garantiaAcessoId: Long, userPrincipal: UserPrincipal) =
        audit(userPrincipal, "${AuditoriaTipoAcao.CREATE.description} do cidadão na garantia de acesso $garantiaAcessoId.")

    fun auditEditar(garantiaAcessoId: Long, userPrincipal: UserPrincipal) =
        audit(userPrincipal, "${AuditoriaTipoAcao.UPDATE.description} do cidadão na garantia de acesso $garantiaAcessoId.")

    fun auditRemover(garantiaAcessoId: Long, userPrincipal: UserPrincipal) =
        audit(userPrincipal, "Remoção do cidadão da garantia de acesso $garantiaAcessoId.")

    /**
     * All three methods go through here, so each sends the same event type and passes the
     * principal on to AuditoriaService.
     */
    private fun audit(userPrincipal: UserPrincipal, detalhes: String) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO).detalhes(detalhes).build(),
            userPrincipal,
        )
    }
}
