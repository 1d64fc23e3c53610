/*
 * Carries one home visit row; all four fields are non-null strings.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

data class VisitaDomiciliarImpressaoPreNatalDto(
    val data: String,
    val status: String,
    val profissional: String,
    val igVisita: String
)
