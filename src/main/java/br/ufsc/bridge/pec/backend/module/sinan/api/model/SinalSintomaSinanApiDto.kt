package br.ufsc.bridge.pec.backend.module.sinan.api.model

/**
 * Sinal/sintoma SINAN identificado por código e nome.
 */
data class SinalSintomaSinanApiDto(val codigo: String, val nome: String)
