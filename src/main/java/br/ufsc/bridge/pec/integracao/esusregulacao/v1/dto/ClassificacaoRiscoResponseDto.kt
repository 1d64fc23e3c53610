package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** A risk classification of the regulation server's domain. */
data class ClassificacaoRiscoResponseDto(
    val coClassificacaoRisco: Long,
    val noClassificacaoRisco: String,
    val dsClassificacaoRisco: String,
    val coCor: String,
)
