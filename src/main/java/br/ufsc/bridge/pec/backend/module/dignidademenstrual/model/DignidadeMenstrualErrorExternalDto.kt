/*
 * Pairs an error identifier with its message, both required non-null strings.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

data class DignidadeMenstrualErrorExternalDto(
    val error: String,
    val message: String,
)
