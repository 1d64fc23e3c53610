/*
 * Pairs a field name with a message describing its error.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

data class ErroSinanApiDto(
    val campo: String,
    val mensagem: String,
)
