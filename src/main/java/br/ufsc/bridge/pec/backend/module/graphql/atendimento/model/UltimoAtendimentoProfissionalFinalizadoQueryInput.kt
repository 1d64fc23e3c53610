/*
 * Pairs a cidadaoId with a flag; both are required for one query's input.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

data class UltimoAtendimentoProfissionalFinalizadoQueryInput(
    val cidadaoId: Long,
    val onlyAtendimentosEvoluemProntuario: Boolean
)
