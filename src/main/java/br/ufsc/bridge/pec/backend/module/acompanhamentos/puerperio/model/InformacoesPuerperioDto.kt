package br.ufsc.bridge.pec.backend.module.acompanhamentos.puerperio.model

import java.time.LocalDate

/**
 * The citizen's latest puerperium: from the start of the puerperium problem to 42 days later. Both dates are null
 * when the record has no puerperium.
 */
data class InformacoesPuerperioDto(
    val dataInicioPuerperio: LocalDate? = null,
    val dataFimPuerperio: LocalDate? = null,
    val isPuerperioAtivo: Boolean = false,
)
