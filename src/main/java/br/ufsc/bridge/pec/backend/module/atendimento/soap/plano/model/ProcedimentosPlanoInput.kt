/*
 * Immutable input that requires only procedimentoId; id and observacao default to null,
 * isAutomatico to false.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model

data class ProcedimentosPlanoInput(
    val id: Long? = null,
    val procedimentoId: Long,
    val observacao: String? = null,
    val isAutomatico: Boolean = false
)
