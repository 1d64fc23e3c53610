/*
 * Pairs a code with a name, both required and non-null, as immutable data whose equality, hashCode
 * and copy come from the data class.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

data class SinalSintomaSinanDto(
    val codigo: String,
    val nome: String
)
