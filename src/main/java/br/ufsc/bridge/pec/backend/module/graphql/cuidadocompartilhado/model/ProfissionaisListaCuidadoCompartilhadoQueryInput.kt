/*
 * Holds listing options: two Boolean flags that default to false, a required role with no default,
 * and an optional query that defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

data class ProfissionaisListaCuidadoCompartilhadoQueryInput(
    val isProfissionaisSolicitantes: Boolean = false,
    val somenteSemExecutante: Boolean = false,
    val role: CuidadoCompartilhadoQueryFilterEnum,
    val query: String? = null
)
