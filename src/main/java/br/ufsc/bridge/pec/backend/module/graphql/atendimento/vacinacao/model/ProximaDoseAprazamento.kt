/*
 * Every field is nullable, so any of the day count or next-dose values may be absent.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

data class ProximaDoseAprazamento(
    val diasAprazamento: Int?,
    val proximaDoseId: Long?,
    val proximaDoseSigla: String?,
    val proximaDoseNome: String?
)
