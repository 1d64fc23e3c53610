/*
 * Holds a CID-10 code and a name, and either may be null.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

data class AgravoSinanDto(
    val codigoCid10: String?,
    val nome: String?
)
