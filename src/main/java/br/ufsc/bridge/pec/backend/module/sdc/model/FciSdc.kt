/*
 * The smoking status and the date of the citizen's latest individual registration form.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

import java.time.LocalDate

/**
 * What the citizen's last individual registration form (FCI) says about smoking, and its date.
 */
data class FciSdc(
    val stFumante: Boolean?,
    val dtUltimaFicha: LocalDate,
) {
    /**
     * isFumante and dataRegistro only rename the constructor fields.
     */
    val isFumante: Boolean? get() = stFumante
    val dataRegistro: LocalDate get() = dtUltimaFicha
}
