/*
 * Response payload with one required, mutable code string, which alone decides data-class
 * equality.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

data class ProcedimentoIntegracaoResponseDto(
    var codigo: String
)
