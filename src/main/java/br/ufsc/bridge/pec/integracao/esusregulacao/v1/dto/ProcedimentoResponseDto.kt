package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/**
 * A procedure that can be requested, with the central that carries it out; a group (stGrupo) takes up to qtPaGrupo
 * items. tpSexo ("M", "F", "A") and the ages bound who it serves.
 */
data class ProcedimentoResponseDto(
    val codigo: String,
    val nome: String,
    val coUnificado: String? = null,
    val stGrupo: Boolean? = null,
    val qtPaGrupo: Int? = null,
    val coCentralExecutante: String? = null,
    val noCentralExecutante: String? = null,
    val tpSexo: String? = null,
    val qtIdadeMinima: Int? = null,
    val qtIdadeMaxima: Int? = null,
)
