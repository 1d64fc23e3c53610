/*
 * Pairs a record id with its vigencia, held as plain text.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

data class VigenciaBolsaFamiliaDto(
    val id: Long,
    val vigencia: String
)
