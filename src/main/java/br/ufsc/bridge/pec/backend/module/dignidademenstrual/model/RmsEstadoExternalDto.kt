/*
 * Carries an RMS value and state, both nullable, with the same fields as RmsEstadoExternalInput.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

data class RmsEstadoExternalDto(
    val rms: String?,
    val uf: String?
)
