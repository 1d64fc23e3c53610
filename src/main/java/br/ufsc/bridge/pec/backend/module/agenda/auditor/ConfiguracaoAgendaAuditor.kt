/*
 * Records agenda removals of a lotação as ACAO audit events via AuditoriaService, one event per
 * sentence of detail. Removing the whole agenda may add a second event noting that the online
 * agenda's schedule settings went with it.
 */
package br.ufsc.bridge.pec.backend.module.agenda.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum

import org.springframework.stereotype.Component

/**
 * Audit events of a lotação's agenda settings.
 */
@Component
class ConfiguracaoAgendaAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * The caller supplies the flag; it only decides whether the second event is written, and that
     * one always comes after the first.
     */
    fun auditExclusaoAgenda(lotacaoId: Long, hadAgendaOnlineDesativada: Boolean, userPrincipal: UserPrincipal) {
        audit("${AuditoriaTipoAcao.REMOVE.description} da agenda da lotação $lotacaoId.", userPrincipal)
        if (hadAgendaOnlineDesativada) {
            audit(
                "${AuditoriaTipoAcao.REMOVE.description} da agenda da lotação $lotacaoId resultou na exclusão da " +
                    "configuração de horários da agenda online.",
                userPrincipal,
            )
        }
    }

    fun auditExclusaoAgendaOnline(lotacaoId: Long, userPrincipal: UserPrincipal) {
        audit("${AuditoriaTipoAcao.REMOVE.description} da agenda online da lotação $lotacaoId.", userPrincipal)
    }

    /**
     * Builds the same event shape as AgendaAuditor, but takes the user as the last argument.
     */
    private fun audit(detalhes: String, userPrincipal: UserPrincipal) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO).detalhes(detalhes).build(),
            userPrincipal,
        )
    }
}
