/*
 * Immutable data class with a required idDw and nullable descricao and codigo.
 */
package br.gov.bradebex.esus.user.prontuario.finalizar

data class HistoricoProcedimentoDto(
    val idDw: Long,
    val descricao: String?,
    val codigo: String?,
)
