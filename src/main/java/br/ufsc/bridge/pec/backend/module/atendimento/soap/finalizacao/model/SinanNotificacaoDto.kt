/*
 * Pairs a notification id with its name; neither field is nullable.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

data class SinanNotificacaoDto(
    val id: Long,
    val nomeNotificacao: String
)
