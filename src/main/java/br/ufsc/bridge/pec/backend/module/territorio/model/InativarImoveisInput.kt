/*
 * Holds ids as a Set, so duplicate ids collapse, alongside a progressToken.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class InativarImoveisInput(
    val imoveisId: Set<Long>,
    val progressToken: String
)
