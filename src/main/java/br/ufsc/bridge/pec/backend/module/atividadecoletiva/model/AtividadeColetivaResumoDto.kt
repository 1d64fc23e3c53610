/*
 * Carries a short summary of one activity: its id, date, type and responsible assignment.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.model

import java.time.LocalDate

data class AtividadeColetivaResumoDto(
        val id: Long,
        val dataAtividade: LocalDate,
        val tipoAtividadeId: Long,
        val lotacaoResponsavelId: Long,
)
