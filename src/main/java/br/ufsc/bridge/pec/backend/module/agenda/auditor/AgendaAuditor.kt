/*
 * Turns each booking action or agenda print into a one-line Portuguese description and records it
 * as an ACAO audit event for the acting user through AuditoriaService. Each public method only
 * builds its text, taking the action word from AuditoriaTipoAcao where one exists and using
 * literal words for cancellation and refusal. It then hands the text to the private audit, the
 * single place where the event is built.
 */
package br.ufsc.bridge.pec.backend.module.agenda.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum

import org.springframework.stereotype.Component

/**
 * Audit events of the bookings (agendamentos) and of the agenda's prints.
 */
@Component
class AgendaAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * The id goes verbatim into the text: for id 42 the details are the CREATE description
     * followed by " do agendamento 42."
     */
    fun auditCadastrarAgendamento(userPrincipal: UserPrincipal, agendamentoId: Long) =
        audit(userPrincipal, "${AuditoriaTipoAcao.CREATE.description} do agendamento $agendamentoId.")

    fun auditCadastrarAgendamentoConsultaCompartilhada(userPrincipal: UserPrincipal, agendamentoId: Long) =
        audit(userPrincipal, "${AuditoriaTipoAcao.CREATE.description} do agendamento de consulta compartilhada $agendamentoId.")

    fun auditEditarAgendamento(userPrincipal: UserPrincipal, agendamentoId: Long) =
        audit(userPrincipal, "${AuditoriaTipoAcao.UPDATE.description} do agendamento $agendamentoId.")

    fun auditCancelarAgendamento(userPrincipal: UserPrincipal, agendamentoId: Long) =
        audit(userPrincipal, "Cancelamento do agendamento $agendamentoId.")

    fun auditCancelarAgendamentoConsultaCompartilhada(userPrincipal: UserPrincipal, agendamentoId: Long) =
        audit(userPrincipal, "Cancelamento do agendamento de consulta compartilhada $agendamentoId.")

    fun auditRecusarAgendamentoConsultaCompartilhada(userPrincipal: UserPrincipal, agendamentoId: Long) =
        audit(userPrincipal, "Recusa do convite do agendamento de consulta compartilhada $agendamentoId.")

    fun auditImpressaoAgenda(userPrincipal: UserPrincipal, lotacaoId: Long) =
        audit(userPrincipal, "${AuditoriaTipoAcao.PRINT.description} da agenda da lotação $lotacaoId.")

    /**
     * joinToString separates with ", ", so ids 3, 5 and 8 read "3, 5, 8", in the collection's own
     * iteration order.
     */
    fun auditImpressaoComprovanteAgendamento(userPrincipal: UserPrincipal, agendamentosIds: Collection<Long>) =
        audit(userPrincipal, "${AuditoriaTipoAcao.PRINT.description} do comprovante dos agendamentos ${agendamentosIds.joinToString()}.")

    /**
     * Every event here is of type ACAO; only the details differ, and the user always comes from
     * the caller.
     */
    private fun audit(userPrincipal: UserPrincipal, detalhes: String) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO).detalhes(detalhes).build(),
            userPrincipal,
        )
    }
}
