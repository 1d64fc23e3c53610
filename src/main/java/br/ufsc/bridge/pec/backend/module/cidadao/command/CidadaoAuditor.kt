/*
 * Wraps one citizen action into an ACAO audit event on the citizen record type and hands it, with
 * the user, to AuditoriaService.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

/**
 * Records an action on a citizen's record (reading, removal, reactivation) in the audit trail.
 */
@Component
class CidadaoAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * The detail text is the action's description followed by the citizen id: an action described
     * as X on citizen 12 gives X do cadastro do cidadão de ID '12'. userPrincipal may be null and
     * is passed on as given.
     */
    fun audit(cidadaoId: Long, acao: AuditoriaTipoAcao, userPrincipal: UserPrincipal?) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.CIDADAO)
                .codigoRegistroAfetado(cidadaoId)
                .detalhes("${acao.description} do cadastro do cidadão de ID '$cidadaoId'")
                .build(),
            userPrincipal,
        )
    }
}
