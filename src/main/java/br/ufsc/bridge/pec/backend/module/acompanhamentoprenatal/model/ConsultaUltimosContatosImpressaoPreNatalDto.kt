/*
 * Immutable carrier of three non-null Strings, compared by value across all fields.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

data class ConsultaUltimosContatosImpressaoPreNatalDto(
    val data: String,
    val profissional: String,
    val igNaConsulta: String
)
