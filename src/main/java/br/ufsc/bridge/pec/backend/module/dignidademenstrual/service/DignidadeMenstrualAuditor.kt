/*
 * Records an audit event each time an absorbent pickup authorization document is printed. execute
 * builds a free-text detail block that names the citizen ID, wraps it as an ACAO event with no
 * affected record, and passes it to AuditoriaService together with the acting user.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.GerarAutorizacaoAbsorventesInput
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Service

@Service
class DignidadeMenstrualAuditor(
    private val auditoriaService: AuditoriaService
) {
    fun execute(
        input: GerarAutorizacaoAbsorventesInput,
        userPrincipal: UserPrincipal
    ) {
        val detalhesAuditoria = DetalhesAuditoriaEventoBuilder()
            .appendLine("Impressão de documento")
            .appendLine()
            .appendLine("Impressão de documento de Autorização para retirada de absorventes para o cidadão de ID '${input.cidadaoId}'.")
            .build()
        // The event carries only the detail text, so the citizen is identified inside that text
        // rather than as an affected record.
        val auditoriaEventoDto = AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.SEM_REGISTRO_AFETADO)
            .detalhes(detalhesAuditoria)
            .build()

        auditoriaService.audit(auditoriaEventoDto, userPrincipal)
    }
}
