/*
 * GraphQL input holding one optional text query, null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class TiposRegistroHistoricoQueryInput(
    val query: String? = null
)
