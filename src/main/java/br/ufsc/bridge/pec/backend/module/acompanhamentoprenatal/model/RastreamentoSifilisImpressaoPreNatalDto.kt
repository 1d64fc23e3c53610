package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

/**
 * Um rastreamento de sífilis na seção "Rastreamento sífilis" da ficha pré-natal.
 */
data class RastreamentoSifilisImpressaoPreNatalDto(
    val exameProcedimento: String,
    /** Trimestre gestacional. */
    val trimestre: String,
    /** Data de realização formatada. */
    val dataRealizacao: String
)
