/*
 * Immutable input value whose fields all default to null, so it can be built with no arguments.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model

data class EvolucaoPlanoCiapInput(
    val id: Long? = null,
    val ciapId: Long? = null,
    val procedimentoId: Long? = null,
    val observacao: String? = null
)
