/*
 * Writes an audit event of type ACAO for an action on a service type, with text built from the
 * action's description and the service type's name.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command

import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Component

@Component
class TipoServicoAuditor(
    private val auditoriaService: AuditoriaService
) {

    /**
     * With a description D and a name N, the detail text is "D do tipo de serviço de nome N."
     */
    fun audit(acao: AuditoriaTipoAcao, tipoServico: String) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes("${acao.description} do tipo de serviço de nome $tipoServico.")
                .build()
        )
    }
}
