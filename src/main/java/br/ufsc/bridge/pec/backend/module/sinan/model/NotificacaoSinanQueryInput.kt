/*
 * Wraps a single atendimentoProfissionalId in a data class, giving value equality and copy().
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

data class NotificacaoSinanQueryInput(
    val atendimentoProfissionalId: Long,
)
