/*
 * GraphQL input with an optional text query and an optional set of attendance-type ids; both are
 * null by default.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class SubtipoAtendimentoHistoricoQueryInput(
    val query: String? = null,
    val tiposAtendimentoId: Set<Long>? = null
)
