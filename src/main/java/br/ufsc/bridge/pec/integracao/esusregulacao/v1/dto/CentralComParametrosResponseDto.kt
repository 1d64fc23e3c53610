package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** A regulation central with its parameters. */
data class CentralComParametrosResponseDto(
    val coSeqCentral: Long,
    val noCentral: String? = null,
    val parametros: Map<String, Any?> = emptyMap(),
)
