/*
 * Immutable row for one measurement record; every field is a required non-null string, so
 * formatting and blank handling must happen before construction.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

data class HistoricoMedicaoImpressaoPreNatalDto(
    val consulta: String,
    val dataMedicao: String,
    val igDum: String,
    val edema: String,
    val alturaUterina: String,
    val ganhoPeso: String,
    val pressaoArterial: String,
    val bcf1: String,
    val bcf2: String,
    val movimentacaoFetal: String
)
