package br.ufsc.bridge.pec.backend.integration.model

import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import java.time.Instant

/**
 * Why a booking was cancelled, by whom (the access [lotacaoId] of [usuarioId]) and from where ([origemId]); a null
 * [dataJustificativa] means now.
 */
data class JustificativaAgendaDto(
    val lotacaoId: Long?,
    val usuarioId: Long?,
    val agendadoId: Long,
    val origemId: Long,
    val justificativaCancelamentoOption: JustificativaCancelamentoOption,
    val outraJustificativa: String? = null,
    val dataJustificativa: Instant? = null,
)
