/*
 * Writes one audit event of type ACAO, with a fixed text and no parameters, each time the
 * households marked for a visit are exported as CSV. The event is attributed to the given user.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum

import org.springframework.stereotype.Component

/**
 * Records the export, as CSV, of the households marked for a visit.
 */
@Component
class VisualizacaoTerritorialVisitasCsvGeneratorAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * Unlike the territory export auditor, nothing about the team or area is recorded, so only the
     * user identifies this export.
     */
    fun audit(userPrincipal: UserPrincipal) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes("Exportação em CSV dos imóveis marcados para visita no acompanhamento do território.")
                .build(),
            userPrincipal
        )
    }
}
