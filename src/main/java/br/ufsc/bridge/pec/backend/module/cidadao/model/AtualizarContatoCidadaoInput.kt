/*
 * Carries a citizen id with a new mobile phone and email, both optional.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model

data class AtualizarContatoCidadaoInput(
    val cidadaoId: Long,
    val telefoneCelular: String? = null,
    val email: String? = null,
)
