/*
 * Pairs a required prontuarioId with an atendimentoId that may be null.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.model

data class ImpressaoAcompanhamentoPuericulturaInput(
    val prontuarioId: Long,
    val atendimentoId: Long?,
)
