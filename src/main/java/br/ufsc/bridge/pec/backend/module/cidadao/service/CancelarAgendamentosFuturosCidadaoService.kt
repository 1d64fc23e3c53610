/*
 * Cancels a deceased citizen's future appointments through the integration call, then sends one
 * cancellation e-mail per cancelled appointment. Cancellation must run first, since the e-mails
 * are driven by the entries it returns.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.AgendamentosFuturosCidadaoCancelar
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaEmailService
import br.ufsc.bridge.pec.model.cidadao.Cidadao

import org.springframework.stereotype.Service

@Service
class CancelarAgendamentosFuturosCidadaoService(
    private val agendamentosFuturosCidadaoCancelar: AgendamentosFuturosCidadaoCancelar,
    private val agendaEmailService: AgendaEmailService,
) : br.ufsc.bridge.pec.backend.integration.CancelarAgendamentosFuturosCidadaoService {

    fun cancelarNotificarAgendamentoCidadaoFaleceu(cidadao: Cidadao, userPrincipal: UserPrincipal) {
        // Passes the acting access and user ids, the citizen id and the death date converted to
        // LocalDate, and tags each cancellation with the automatic death justification.
        val cancelados = agendamentosFuturosCidadaoCancelar.execute(
            userPrincipal.acesso.id,
            userPrincipal.usuario.id,
            cidadao.id.toLong(),
            DateUtils.asLocalDate(cidadao.dataObito),
            JustificativaCancelamentoOption.JUSTIFICATIVA_AUTOMATICA_OBITO,
        )

        // An empty result sends no e-mail. Each entry supplies its main and participant
        // appointment ids.
        cancelados.forEach {
            agendaEmailService.enviarEmailAgendamentoCancelado(it.agendamentoPrincipalId, it.agendamentoParticipanteId, userPrincipal, true, true)
        }
    }

}
