/*
 * Carries the criteria for printing the home-care agenda: a required date range, plus an optional
 * professional, modalities and team ids that default to null or empty sets.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum
import java.time.LocalDate

data class AgendaAdImpressaoFilter(
        val dataInicio: LocalDate,
        val dataFim: LocalDate,
        val profissionalId: Long? = null,
        val modalidades: Set<AtencaoDomiciliarModalidadeDbEnum> = emptySet(),
        val equipesIds: Set<Long> = emptySet()
)
