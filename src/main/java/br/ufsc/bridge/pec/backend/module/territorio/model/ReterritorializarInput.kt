/*
 * Bundles one request's inputs; imoveisId is a Set, so repeated ids collapse to one.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class ReterritorializarInput(
    val novaMicroarea: String,
    val lotacaoId: Long,
    val imoveisId: Set<Long>,
    val progressToken: String
)
