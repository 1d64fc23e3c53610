/*
 * Records audit events for changes to a health unit's reference linkage. Each method builds an
 * action-type event whose affected record is the health unit with the given ID, adds a Portuguese
 * detail message, and hands it with the acting user to the audit service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

@Component
class VinculacaoServicoAuditor(private val auditoriaService: AuditoriaService) {
    /**
     * Logs a saved linkage change; referenciaId is used both as the affected record code and
     * inside the detail text.
     */
    fun auditSalvarVinculacaoServico(referenciaId: Long, user: UserPrincipal) {
        this.auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.UNIDADE_SAUDE)
                .codigoRegistroAfetado(referenciaId)
                .detalhes("Alteração de vínculo da unidade de referência de ID $referenciaId")
                .build(),
            user
        )
    }

    /**
     * Logs a linkage deletion with the same event fields as the save case, so only the detail text
     * tells the two apart.
     */
    fun auditExcluirVinculacaoServico(referenciaId: Long, user: UserPrincipal) {
        this.auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.UNIDADE_SAUDE)
                .codigoRegistroAfetado(referenciaId)
                .detalhes("Exclusão de vínculo da unidade de referência de ID $referenciaId")
                .build(),
            user
        )
    }
}
