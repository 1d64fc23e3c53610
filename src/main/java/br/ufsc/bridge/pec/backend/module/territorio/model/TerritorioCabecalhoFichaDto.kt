/*
 * Holds a form header's identifiers; only ine is nullable and defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class TerritorioCabecalhoFichaDto(
    val cnes: String,
    val cns: String,
    val cbo2002: String,
    val ine: String? = null,
)
