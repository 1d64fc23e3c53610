/*
 * Holds an RMS code and its state, either of which may be null.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

data class RmsDignidadeMenstrualInput(
    val codigo: String?,
    val uf: String?,
)
