/*
 * Persists and audits late records of attendance, each in its own transaction. For a direct save
 * or edit, it resolves the citizen's prontuario, creating it if needed, and hands the input, the
 * user's health unit and the prontuario id to the command. It then records an audit entry for the
 * resulting Atendimento and returns it. The scheduling variant skips the prontuario step and
 * builds the record from the scheduling id alone.
 */
package br.ufsc.bridge.pec.backend.module.registrotardio.service

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.registrotardio.model.RegistroTardioInput
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.module.registrotardio.command.AtendimentoRegistroTardioByAgendadoIdSave
import br.ufsc.bridge.pec.backend.module.registrotardio.command.RegistroTardioAuditor
import br.ufsc.bridge.pec.backend.module.registrotardio.command.RegistroTardioCommand
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class RegistroTardioService(
    private val registroTardioCommand: RegistroTardioCommand,
    private val atendimentoRegistroTardioByAgendadoIdSave: AtendimentoRegistroTardioByAgendadoIdSave,
    private val prontuarioService: ProntuarioService,
    private val registroTardioAuditor: RegistroTardioAuditor
) {
    /**
     * Prontuario creation, the save and the audit share one transaction, so a runtime failure in
     * any of them rolls back the others.
     */
    @Transactional
    fun salvarRegistroTardio(
        input: RegistroTardioInput,
        userPrincipal: UserPrincipal
    ): Atendimento {
        // Loading or creating means a citizen with no prontuario yet can still receive a late
        // record.
        val prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(input.cidadaoId)
        // The health unit comes from the user's current access, not from the input.
        val atendimento = registroTardioCommand.save(
            input, unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId, prontuarioId = prontuario.id
        )

        registroTardioAuditor.auditAdicionarRegistro(userPrincipal, atendimento)
        return atendimento
    }

    @Transactional
    fun editarRegistroTardio(
        input: RegistroTardioInput,
        userPrincipal: UserPrincipal,
        hasAccessListAtendimento: Boolean
    ): Atendimento {
        val prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(input.cidadaoId)
        val atendimento = registroTardioCommand.update(
            input, unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId, prontuarioId = prontuario.id
        )

        // hasAccessListAtendimento is used only by the auditor; it does not affect the update.
        registroTardioAuditor.auditEditarRegistro(userPrincipal, atendimento, hasAccessListAtendimento)
        return atendimento
    }

    @Transactional
    fun salvarRegistroTardioAgendamentoForaUbs(agendamentoId: Long, userPrincipal: UserPrincipal): Atendimento {
        // No prontuario is resolved here, so the save relies only on the scheduling id.
        val atendimento = atendimentoRegistroTardioByAgendadoIdSave.execute(agendamentoId)

        // Unlike the other audits, this one receives only the user and not the created attendance.
        registroTardioAuditor.auditCadastroAgendamento(userPrincipal)
        return atendimento
    }
}
