/*
 * Immutable input value that requires only ciapId; id and observacao default to null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model

data class CiapPlanoInput(
    val id: Long? = null,
    val ciapId: Long,
    val observacao: String? = null
)
