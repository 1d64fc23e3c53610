/*
 * Writes one audit event of type ACAO for the territory CSV export, on behalf of the given user.
 * The event carries a two-line detail: a fixed heading, then the team's CNES and INE and the
 * micro-area.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum

import org.springframework.stereotype.Component

/**
 * Records the export of a micro-area's territory as CSV: the team (CNES and INE) and micro-area.
 */
@Component
class VisualizacaoTerritorialCsvGeneratorAuditor(private val auditoriaService: AuditoriaService) {

    fun audit(cnes: String, ine: String?, microarea: String?, userPrincipal: UserPrincipal) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(
                    DetalhesAuditoriaEventoBuilder()
                        .appendLine("Exportação em CSV do acompanhamento do território.")
                        .appendFormat("CNES: %s; INE: %s; microárea: %s.", cnes, ine ?: "-", microarea ?: "-")
                        .build()
                )
                .build(),
            userPrincipal
        )
    }
}
