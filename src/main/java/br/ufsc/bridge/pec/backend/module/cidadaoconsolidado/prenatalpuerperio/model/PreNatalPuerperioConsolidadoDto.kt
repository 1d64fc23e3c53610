package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model

import java.time.LocalDate
import java.util.Date

/**
 * A citizen's current pregnancy and puerperium. The dates may be null when not yet known; the
 * puerperium runs from dataDesfechoGestacao.
 */
data class PreNatalPuerperioConsolidadoDto(
    val cidadaoId: Long,
    val dataInicioGestacao: LocalDate? = null,
    val dataDesfechoGestacao: LocalDate? = null,
    val dataPrimeiroAtendimentoPreNatal: Date? = null,
)
