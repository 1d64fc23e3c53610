/*
 * Each constant carries its window length in months, so ULTIMOS_DOZE_MESES holds 12.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

/**
 * How far back the TRIA filter looks for an individual record (FCI): the last quantidadeMeses months.
 */
enum class PeriodoCadastroIndividualEnum(val quantidadeMeses: Long) {
    ULTIMOS_SEIS_MESES(6),
    ULTIMOS_DOZE_MESES(12),
    ULTIMOS_VINTE_E_QUATRO_MESES(24),
}
