/*
 * Carries a required code with an optional description that may be null, compared by value like
 * any data class.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

data class SinalSintomaSinanInput(
    val codigo: String,
    val descricao: String?
)
