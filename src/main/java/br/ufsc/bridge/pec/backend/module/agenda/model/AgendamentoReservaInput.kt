/*
 * Implemented by CriarAgendamentoReservaInput, which also names the agenda; an edit passes the
 * agenda to the validator separately.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

import br.ufsc.bridge.pec.model.enums.MotivoAgendamentoReservaEnum
import java.time.Instant

/**
 * The fields of a reservation (a slot held without a citizen), shared by its creation and its edit.
 */
interface AgendamentoReservaInput {
    /**
     * Required, like the end: a reservation always has both bounds.
     */
    val horarioInicial: Instant
    val horarioFinal: Instant
    val motivoReserva: MotivoAgendamentoReservaEnum
    val especificacaoMotivoReserva: String?
    val observacoes: String?
}
