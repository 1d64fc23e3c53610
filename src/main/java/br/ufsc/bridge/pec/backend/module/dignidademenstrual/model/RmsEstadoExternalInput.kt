/*
 * Holds an RMS value and state, both nullable, with the same fields as RmsEstadoExternalDto.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

data class RmsEstadoExternalInput(
    val rms: String?,
    val uf: String?
)
