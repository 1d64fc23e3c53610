/*
 * Bundles a citizen id, citizen and RMS inputs, and an optional document hash.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

data class GerarAutorizacaoAbsorventesInput(
    val cidadaoId: Long,
    val cidadaoDignidadeMenstrualInput: CidadaoDignidadeMenstrualInput,
    val rmsDignidadeMenstrualInput: RmsDignidadeMenstrualInput,
    val hashDocumento: String?,
)
