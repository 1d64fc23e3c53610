/*
 * Holds the prenatal data to save, with every field optional and defaulting to null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

import java.time.LocalDate

data class PreNatalSaveInput(
    val preNatalInput: PreNatalInput? = null,
    val dum: LocalDate? = null,
    val dataDesfecho: LocalDate? = null,
    val isAltoRisco: Boolean? = null,
)
