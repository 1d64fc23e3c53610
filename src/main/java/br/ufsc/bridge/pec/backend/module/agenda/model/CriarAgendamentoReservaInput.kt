package br.ufsc.bridge.pec.backend.module.agenda.model

import br.ufsc.bridge.pec.model.enums.MotivoAgendamentoReservaEnum
import java.time.Instant

/**
 * A reservation in the agenda of lotacaoAgendada, from horarioInicial to horarioFinal.
 */
data class CriarAgendamentoReservaInput(
    val lotacaoAgendada: Long,
    override val horarioInicial: Instant,
    override val horarioFinal: Instant,
    override val motivoReserva: MotivoAgendamentoReservaEnum,
    override val especificacaoMotivoReserva: String? = null,
    override val observacoes: String? = null,
) : AgendamentoReservaInput
