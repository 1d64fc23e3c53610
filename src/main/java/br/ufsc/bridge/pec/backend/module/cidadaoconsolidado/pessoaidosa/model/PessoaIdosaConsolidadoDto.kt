/*
 * Carries only a citizen id; equality, hashing and copy use that id alone.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.pessoaidosa.model

data class PessoaIdosaConsolidadoDto(
    val cidadaoId: Long
)
