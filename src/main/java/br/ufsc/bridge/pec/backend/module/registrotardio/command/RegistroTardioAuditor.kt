/*
 * Writes audit events for late attendance records. Each public method builds a Portuguese detail
 * text from the action and an attendance or citizen id. The private audit then sends that text to
 * AuditoriaService as an ACAO event for the given user, so the methods differ only in wording.
 */
package br.ufsc.bridge.pec.backend.module.registrotardio.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.auditor.AuditoriaAtendimentoUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.SalvarAtendimentoIndividualAuditoriaDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Component

/**
 * Audit events of the late records of attendance.
 */
@Component
class RegistroTardioAuditor(private val auditoriaService: AuditoriaService) {

    /**
     * The text opens with the description of AuditoriaTipoAcao.CREATE; for attendance 42 it ends
     * with "do registro tardio de atendimento 42."
     */
    fun auditAdicionarRegistro(userPrincipal: UserPrincipal, atendimento: Atendimento) =
        audit(userPrincipal, "${AuditoriaTipoAcao.CREATE.description} do registro tardio de atendimento ${atendimento.id}.")

    /**
     * hasAccessListAtendimento only changes the ending: true gives "... 42 pela lista de
     * atendimento." and false gives "... 42.".
     */
    fun auditEditarRegistro(userPrincipal: UserPrincipal, atendimento: Atendimento, hasAccessListAtendimento: Boolean) =
        audit(userPrincipal, "${AuditoriaTipoAcao.UPDATE.description} do registro tardio de atendimento ${atendimento.id}" +
            (if (hasAccessListAtendimento) " pela lista de atendimento." else "."))

    /**
     * No attendance id is available at this point, so the text names only that the record came
     * from an appointment outside the unit.
     */
    fun auditCadastroAgendamento(userPrincipal: UserPrincipal) =
        audit(userPrincipal, "${AuditoriaTipoAcao.CREATE.description} do registro tardio de atendimento de um agendamento fora da UBS.")

    /**
     * The type in parentheses comes from AuditoriaAtendimentoUtils, which receives the nullable
     * type as is. A null puericultura text becomes empty through orEmpty. A blank one adds
     * nothing, so the line separator appears only before real content.
     */
    fun auditFinalizarRegistro(
        atendimentoId: Long,
        input: AtendimentoIndividualInput,
        auditoriaDto: SalvarAtendimentoIndividualAuditoriaDto,
        userPrincipal: UserPrincipal,
        tipoAtendimentoProfissional: TipoAtendimentoProfissionalEnum?,
    ) = audit(userPrincipal, "Finalização do registro tardio de atendimento $atendimentoId (" +
        AuditoriaAtendimentoUtils.getDescricaoTipoAtendimentoAuditoria(tipoAtendimentoProfissional) + ")." +
        auditoriaDto.auditoriaPuericultura.orEmpty().let { if (it.isBlank()) "" else System.lineSeparator() + it })

    fun auditCancelarRegistro(userPrincipal: UserPrincipal, atendimento: Atendimento) =
        audit(userPrincipal, "Cancelamento do registro tardio de atendimento ${atendimento.id}.")

    /**
     * This event names the citizen, not an attendance.
     */
    fun auditExcluirRegistro(cidadaoId: Long, userPrincipal: UserPrincipal) =
        audit(userPrincipal, "Exclusão do registro tardio de atendimento do cidadão $cidadaoId.")

    /**
     * The event type is always ACAO; only the detail text and the user vary.
     */
    private fun audit(userPrincipal: UserPrincipal, detalhes: String) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder().tipo(AuditoriaEventosTipoEnum.ACAO).detalhes(detalhes).build(),
            userPrincipal,
        )
    }
}
