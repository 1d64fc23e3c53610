/*
 * Builds a grouping key from an Agendado, so two reservations compare equal only when all six
 * fields match, including creator, reason and creation instant.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

import br.ufsc.bridge.pec.model.agenda.Agendado
import java.time.Instant
import java.util.Date

data class GrupoReservaIdentifier(
    val lotacaoAgendadaId: Long,
    val responsavelCriadorId: Long,
    val motivoReservaId: Long?,
    val outroMotivoReserva: String?,
    val data: Date,
    val dataCriacao: Instant
) {
    companion object {
        /**
         * Copies the ids from the Agendado's nested objects and converts dataCriacao to an
         * Instant; motivoReservaId and outroMotivoReserva may still be null.
         */
        fun fromAgendado(agendado: Agendado) =
            GrupoReservaIdentifier(
                lotacaoAgendadaId = agendado.lotacaoAgendada.id,
                responsavelCriadorId = agendado.responsavelCriador.id,
                motivoReservaId = agendado.motivoReserva.id,
                outroMotivoReserva = agendado.outroMotivoReserva,
                data = agendado.data,
                dataCriacao = agendado.dataCriacao.toInstant()
            )
    }
}
