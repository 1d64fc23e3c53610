package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model

/**
 * The home visits made during the pregnancy and during the puerperium.
 */
data class VisitasDomiciliaresPreNatalPuerperioConsolidadoDto(
    val qtdVisitasPreNatal: Int = 0,
    val qtdVisitasPuerperio: Int = 0,
)
