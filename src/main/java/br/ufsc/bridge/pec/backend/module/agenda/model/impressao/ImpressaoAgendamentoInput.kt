/*
 * Bundles a lotacaoId, a LocalDate and the isAgendaAd flag into one immutable value with
 * data-class equality.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import java.time.LocalDate

data class ImpressaoAgendamentoInput(
    val lotacaoId: Long,
    val date: LocalDate,
    val isAgendaAd: Boolean,
)
