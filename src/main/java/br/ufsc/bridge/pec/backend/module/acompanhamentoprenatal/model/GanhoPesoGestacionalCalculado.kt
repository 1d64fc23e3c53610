/*
 * Holds a Double ganhoPeso, an optional percentil text and a java.util.Date.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

import java.util.Date

data class GanhoPesoGestacionalCalculado(
    val ganhoPeso: Double,
    val percentil: String?,
    val data: Date
)
