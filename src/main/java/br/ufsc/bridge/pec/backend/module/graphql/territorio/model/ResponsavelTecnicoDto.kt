/*
 * Carries a required id; nome, contato, cns and cargo default to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

data class ResponsavelTecnicoDto(
    val id: Long,
    val nome: String? = null,
    val contato: String? = null,
    val cns: String? = null,
    val cargo: String? = null,
)
