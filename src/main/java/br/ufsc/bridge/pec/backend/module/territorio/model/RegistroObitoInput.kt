/*
 * Requires a death date; the declaration number is optional and defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

import java.time.LocalDate

data class RegistroObitoInput(val dataObito: LocalDate, val numeroDeclaracaoObito: String? = null)
