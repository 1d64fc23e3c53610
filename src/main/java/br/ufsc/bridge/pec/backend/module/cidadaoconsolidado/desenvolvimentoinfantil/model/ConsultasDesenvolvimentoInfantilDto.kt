/*
 * Holds a consultation count defaulting to zero and an optional first-consultation date.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model

import java.time.LocalDate

data class ConsultasDesenvolvimentoInfantilDto(
    val qtdConsultas: Long = 0,
    val dataPrimeiraConsulta: LocalDate? = null,
)
