/*
 * Input data holding a nome and a descricao, with an optional id that defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado.personalizado.model

data class AtestadoModeloInput (
    val id: Long? = null,
    val nome: String,
    val descricao: String
)
