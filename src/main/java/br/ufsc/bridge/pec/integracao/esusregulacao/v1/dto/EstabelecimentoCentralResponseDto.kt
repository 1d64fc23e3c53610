package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** The establishment (by CNES) and the regulation central that it requests through. */
data class EstabelecimentoCentralResponseDto(
    val coCnes: String? = null,
    val coSeqCentral: Long,
    val noCentral: String? = null,
)
