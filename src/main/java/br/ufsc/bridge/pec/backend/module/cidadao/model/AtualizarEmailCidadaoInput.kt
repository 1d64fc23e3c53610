/*
 * Carries a citizen id with a new, optional email.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model

data class AtualizarEmailCidadaoInput(
    val cidadaoId: Long,
    val email: String? = null,
)
