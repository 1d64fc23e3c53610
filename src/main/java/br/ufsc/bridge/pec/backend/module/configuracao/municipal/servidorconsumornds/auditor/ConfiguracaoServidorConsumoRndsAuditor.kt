/*
 * Records an audit event when the municipal RNDS consumption setting is switched on or off. The
 * two public methods differ only in the fixed detail text they pass to the shared private helper.
 * That helper builds an ACAO event and hands it to the audit service, together with the acting
 * principal.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Component

@Component
class ConfiguracaoServidorConsumoRndsAuditor(
    private val auditoriaService: AuditoriaService
) {

    companion object {
        const val DETALHES_HABILITACAO = "Habilitação do consumo de dados da RNDS"
        const val DETALHES_DESABILITACAO = "Desabilitação do consumo de dados da RNDS"
    }

    fun auditHabilitacao(principal: UserPrincipal) {
        audit(DETALHES_HABILITACAO, principal)
    }

    fun auditDesabilitacao(principal: UserPrincipal) {
        audit(DETALHES_DESABILITACAO, principal)
    }

    private fun audit(
        detalhes: String,
        principal: UserPrincipal
    ) {
        // The event holds only the type and the detail text; the principal goes to the service as
        // a separate argument and is not set on the event.
        val evento = AuditoriaEventoDto
            .builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .detalhes(detalhes)
            .build()
        auditoriaService.audit(evento, principal)
    }

}
