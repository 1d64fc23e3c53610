/*
 * Records shared-care actions in the audit trail. Each public method composes a Portuguese detail
 * sentence from the ids involved and hands it to one private helper, which sends an event with the
 * acting user to AuditoriaService.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.RegistroImpressaoHistoricoDto
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Component

/**
 * Audit events of the shared cares.
 */
@Component
class CuidadoCompartilhadoAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * The text starts with the CREATE action description; for id 42 it ends in "de evolução do
     * cuidado compartilhado 42.".
     */
    fun auditAdicionarCuidadoCompartilhado(cuidadoCompartilhadoId: Long, userPrincipal: UserPrincipal) =
        audit(userPrincipal, "${AuditoriaTipoAcao.CREATE.description} de evolução do cuidado compartilhado $cuidadoCompartilhadoId.")

    /**
     * isDiscutirCaso picks between a case-discussion message and a record-view message; both carry
     * only the shared-care id.
     */
    fun auditVisualizarCuidadoCompartilhado(cuidadoCompartilhadoId: Long, userPrincipal: UserPrincipal, isDiscutirCaso: Boolean) =
        audit(
            userPrincipal,
            if (isDiscutirCaso) "Discussão do caso do cuidado compartilhado $cuidadoCompartilhadoId."
            else "Visualização do prontuário a partir do cuidado compartilhado $cuidadoCompartilhadoId.",
        )

    fun auditTornarseExecutanteCuidadoCompartilhado(cuidadoCompartilhadoId: Long, userPrincipal: UserPrincipal) =
        audit(userPrincipal, "${AuditoriaTipoAcao.UPDATE.description} do executante do cuidado compartilhado $cuidadoCompartilhadoId.")

    /**
     * The printed evolution is identified by the record's id and origem, and its prontuário by
     * prontuarioId, all in one sentence.
     */
    fun auditImpressaoHistoricoEvolucaoCuidadoCompartilhado(
        prontuarioId: Long,
        registro: RegistroImpressaoHistoricoDto,
        userPrincipal: UserPrincipal,
    ) = audit(
        userPrincipal,
        "${AuditoriaTipoAcao.PRINT.description} da evolução de cuidado compartilhado ${registro.id} (${registro.origem}) do prontuário $prontuarioId.",
    )

    /**
     * Every event of this class is of type ACAO; only the detail text differs between them.
     */
    private fun audit(userPrincipal: UserPrincipal, detalhes: String) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO).detalhes(detalhes).build(),
            userPrincipal,
        )
    }
}
