/*
 * Holds one professional's class council registration fields as non-null strings.
 */
package br.ufsc.bridge.pec.backend.module.conselhoclasse.model

data class ConselhoClasseProfissionalDto(
    val numeroConselhoClasse: String,
    val siglaEmissoraConselhoClasse: String,
    val ufEmissoraConselhoClasse: String
)
