/*
 * Immutable input value that requires only cid11Id; id and observacao default to null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model

data class Cid11PlanoInput(
    val id: Long? = null,
    val cid11Id: Long,
    val observacao: String? = null
)
