/*
 * Pairs a lotacao id with the role that lotacao plays in a record review.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.model

data class IntegranteRevisaoProntuarioInput(
    val lotacaoId: Long,
    val funcao: FuncaoIntegranteRevisaoProntuarioEnum
)
