/*
 * Holds six optional sextant assessment strings and an observation as a single input value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

/**
 * Every field defaults to null, so any subset may be supplied.
 */
data class PeriogramaSimplificadoInput(
    val avaliacaoSextante1: String? = null,
    val avaliacaoSextante2: String? = null,
    val avaliacaoSextante3: String? = null,
    val avaliacaoSextante4: String? = null,
    val avaliacaoSextante5: String? = null,
    val avaliacaoSextante6: String? = null,
    val observacao: String? = null,
)
