/*
 * Wraps a typed content value and an error; nothing here forces exactly one to be set.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

data class DignidadeMenstrualResponseExternalDto<T>(
    val content: T?,
    val error: DignidadeMenstrualErrorExternalDto?,
)
