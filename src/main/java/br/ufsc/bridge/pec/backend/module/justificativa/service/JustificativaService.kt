/*
 * Records justifications for viewing a prontuario, for cancelling or editing agendamentos, and for
 * changing a cidadao status, by building a DTO and handing it to the matching save command. Each
 * public method takes the lotacao (acesso) and usuario ids from the UserPrincipal or its arguments
 * and returns the id or ids the command gives back. Only the two prontuario paths also call the
 * auditor, and they do so after the save. Cancellation and edition both go through the same agenda
 * save path, differing only in the option and text they pass.
 */
package br.ufsc.bridge.pec.backend.module.justificativa.service

import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.JustificativaAgendaDto
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.CancelarAgendamentoInput
import br.ufsc.bridge.pec.backend.module.graphql.justificativa.model.JustificativaVisualizarProntuarioInput
import br.ufsc.bridge.pec.backend.module.justificativa.JustificativaAuditor
import br.ufsc.bridge.pec.backend.module.justificativa.command.JustificativaAgendaSave
import br.ufsc.bridge.pec.backend.module.justificativa.command.JustificativaProntuarioSave
import br.ufsc.bridge.pec.backend.module.justificativa.command.JustificativaStatusCidadaoSave
import br.ufsc.bridge.pec.backend.module.justificativa.model.JustificativaProntuarioDto
import br.ufsc.bridge.pec.backend.module.justificativa.model.JustificativaStatusCidadaoDto
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.origem.OrigemDbEnum

import java.time.Instant
import java.util.Date

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class JustificativaService(
    private val justificativaProntuarioSave: JustificativaProntuarioSave,
    private val justificativaAgendaSave: JustificativaAgendaSave,
    private val justificativaStatusCidadaoSave: JustificativaStatusCidadaoSave,
    private val auditor: JustificativaAuditor
) {
    /**
     * The returned value is the id the prontuario save command yields; the dataAcessoProntuario
     * default of null is passed through unchanged.
     */
    @Transactional
    fun salvarJustificativaProntuario(
        input: JustificativaVisualizarProntuarioInput,
        userPrincipal: UserPrincipal,
        dataAcessoProntuario: Date? = null
    ): Long {
        val justificativaId = saveJustificativaProntuario(input, userPrincipal, dataAcessoProntuario)
        // Runs only after the save returns without throwing, and inside the same transaction, so a
        // failed save produces no audit entry.
        auditor.auditJustificativaVisualizarProntuario(input.prontuarioId, userPrincipal)
        return justificativaId
    }

    /**
     * Stores the same record as salvarJustificativaProntuario but audits it as an escuta inicial
     * access, marked automatic unless the caller passes false.
     */
    @Transactional
    fun salvarJustificativaProntuarioEscutaInicial(
        input: JustificativaVisualizarProntuarioInput,
        userPrincipal: UserPrincipal,
        isJustificativaAutomatica: Boolean = true,
        dataAcessoProntuario: Date? = null
    ): Long {
        val justificativaId = saveJustificativaProntuario(input, userPrincipal, dataAcessoProntuario)

        auditor.auditJustificativaVisualizarEscutaInicial(
            input.prontuarioId,
            userPrincipal,
            isAutomatica = isJustificativaAutomatica
        )
        return justificativaId
    }

    /**
     * Saves one agenda justification per id in idsGrupoAgendamento, all inside this method's
     * transaction, so an exception from any save rolls back the others. An empty set saves nothing
     * and returns an empty set.
     */
    @Transactional
    fun salvarJustificativasCancelamentoAgendamento(
        input: CancelarAgendamentoInput,
        idsGrupoAgendamento: Set<Long>,
        userPrincipal: UserPrincipal,
        dataJustificativa: Instant? = null
    ): Set<Long> {
        // Predefined options use their own description as the justification text
        isTrue(input.justificativa != JustificativaCancelamentoOption.OUTRA) {
            // This writes into the caller's input object, so after the call its justificativaOutra
            // holds the option's descricao instead of any text the caller sent.
            input.justificativaOutra = input.justificativa.descricao
        }

        // The result is built with toSet, so it has one entry per distinct id the save command
        // returns.
        return idsGrupoAgendamento.map {
            salvarJustificativaAgenda(
                lotacaoId = userPrincipal.acesso.id,
                usuarioId = userPrincipal.usuario.id,
                agendadoId = it,
                origemId = OrigemDbEnum.PEC.id,
                justificativaCancelamentoOption = input.justificativa,
                outraJustificativa = input.justificativaOutra,
                dataJustificativa = dataJustificativa
            )
        }.toSet()
    }

    /**
     * Wraps the id in a one-element set; the map in the overload yields exactly one id, so first()
     * returns it.
     */
    @Transactional
    fun salvarJustificativaEdicaoAgendamento(agendamentoId: Long, userPrincipal: UserPrincipal): Long =
        salvarJustificativaEdicaoAgendamento(setOf(agendamentoId), userPrincipal).first()

    @Transactional
    fun salvarJustificativaEdicaoAgendamento(
        agendamentosIds: Set<Long>,
        userPrincipal: UserPrincipal
    ): Set<Long> {
        // Every agendamento gets option OUTRA with the same fixed text, and no dataJustificativa
        // is given, so the null default is passed on.
        return agendamentosIds.map {
            salvarJustificativaAgenda(
                lotacaoId = userPrincipal.acesso.id,
                usuarioId = userPrincipal.usuario.id,
                agendadoId = it,
                origemId = OrigemDbEnum.PEC.id,
                justificativaCancelamentoOption = JustificativaCancelamentoOption.OUTRA,
                outraJustificativa = "Cancelado automaticamente após a edição do agendamento."
            )
        }.toSet()
    }

    /**
     * Takes the option before outraJustificativa, while the private saveJustificativaAgenda takes
     * them in the opposite order and is called positionally here; keep both orders in step when
     * changing either signature.
     */
    @Transactional
    fun salvarJustificativaAgenda(
        lotacaoId: Long?,
        usuarioId: Long?,
        agendadoId: Long,
        origemId: Long,
        justificativaCancelamentoOption: JustificativaCancelamentoOption,
        outraJustificativa: String? = null,
        dataJustificativa: Instant? = null
    ) = saveJustificativaAgenda(
        lotacaoId,
        usuarioId,
        agendadoId,
        origemId,
        outraJustificativa,
        justificativaCancelamentoOption,
        dataJustificativa
    )

    @Transactional
    fun salvarJustificativaStatusCidadao(
        lotacaoId: Long,
        usuarioId: Long,
        cidadaoId: Long,
        descricao: String,
        stCidadao: Boolean,
        dataJustificativa: Date? = null
    ) = saveJustificativaStatusCidadao(lotacaoId, usuarioId, cidadaoId, descricao, stCidadao, dataJustificativa)

    /**
     * atorPapelId is filled from userPrincipal.acesso.id, the same value the agenda paths pass as
     * lotacaoId.
     */
    private fun saveJustificativaProntuario(
        input: JustificativaVisualizarProntuarioInput,
        userPrincipal: UserPrincipal,
        dataAcessoProntuario: Date? = null
    ) = justificativaProntuarioSave.execute(
        JustificativaProntuarioDto(
            justificativa = input.justificativa,
            prontuarioId = input.prontuarioId,
            atorPapelId = userPrincipal.acesso.id,
            usuarioId = userPrincipal.usuario.id,
            dataAcessoProntuario = dataAcessoProntuario
        )
    )

    /**
     * Arguments reach the JustificativaAgendaDto constructor positionally, with the option placed
     * before outraJustificativa there.
     */
    private fun saveJustificativaAgenda(
        lotacaoId: Long?,
        usuarioId: Long?,
        agendadoId: Long,
        origemId: Long,
        outraJustificativa: String? = null,
        justificativaCancelamentoOption: JustificativaCancelamentoOption,
        dataJustificativa: Instant? = null
    ) = justificativaAgendaSave.execute(
        JustificativaAgendaDto(
            lotacaoId,
            usuarioId,
            agendadoId,
            origemId,
            justificativaCancelamentoOption,
            outraJustificativa,
            dataJustificativa
        )
    )

    private fun saveJustificativaStatusCidadao(
        lotacaoId: Long,
        usuarioId: Long,
        cidadaoId: Long,
        descricao: String,
        stCidadao: Boolean,
        dataJustificativa: Date? = null
    ) = justificativaStatusCidadaoSave.execute(
        JustificativaStatusCidadaoDto(
            lotacaoId,
            usuarioId,
            cidadaoId,
            descricao,
            stCidadao,
            dataJustificativa
        )
    )
}
