/*
 * Input of the query that lists CBOs for shared care, filtered by role.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

/**
 * Only role must be given, since somenteSemExecutante defaults to false and query to null.
 */
data class CbosListaCuidadoCompartilhadoQueryInput(
    val role: CuidadoCompartilhadoQueryFilterEnum,
    val somenteSemExecutante: Boolean = false,
    val query: String? = null,
)
