/*
 * Keeps first and second visit dates, both nullable, and an Int visit count defaulting to zero.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model

import java.time.LocalDate

data class VisitasDomiciliaresDesenvolvimentoInfantilDto(
    val dataPrimeiraVisita: LocalDate? = null,
    val dataSegundaVisita: LocalDate? = null,
    val qtdVisitasDomiciliares: Int = 0,
)
