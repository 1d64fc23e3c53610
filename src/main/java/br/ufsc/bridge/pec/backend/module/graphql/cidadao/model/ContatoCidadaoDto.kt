package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

/**
 * The ways to reach a citizen that the contact form edits.
 */
data class ContatoCidadaoDto(
    val id: Long,
    val telefoneCelular: String? = null,
    val email: String? = null,
)
