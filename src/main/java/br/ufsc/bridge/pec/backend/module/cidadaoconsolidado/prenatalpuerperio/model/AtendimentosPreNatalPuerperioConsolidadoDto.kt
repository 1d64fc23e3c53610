/*
 * Holds consolidated prenatal, dental and puerperium consultation counts and the latest prenatal
 * and puerperium consultation dates; counts default to zero and dates to null.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model

import java.time.LocalDate

data class AtendimentosPreNatalPuerperioConsolidadoDto(
    val consultasPrimeirasDozeSemanas: Int = 0,
    val consultasPreNatalGestacao: Int = 0,
    val consultasOdontologicasGestacao: Int = 0,
    val consultasPuerperio: Int = 0,
    val dataUltimaConsultaPreNatal: LocalDate? = null,
    val dataUltimaConsultaPuerperio: LocalDate? = null
)
