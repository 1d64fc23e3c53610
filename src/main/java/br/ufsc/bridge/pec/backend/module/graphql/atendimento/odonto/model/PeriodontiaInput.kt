/*
 * Groups procedure evolutions, a simplified periogram, full periogram entries and a note on the
 * full periogram.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

/**
 * Each field also accepts null: the lists default to empty and the other fields to null.
 */
data class PeriodontiaInput(
    val evolucoes: List<EvolucaoProcedimentoOdontoInput>? = listOf(),
    val periogramaSimplificado: PeriogramaSimplificadoInput? = null,
    val periogramaCompleto: List<PeriogramaCompletoInput>? = listOf(),
    val observacaoPeriogramaCompleto: String? = null
)
