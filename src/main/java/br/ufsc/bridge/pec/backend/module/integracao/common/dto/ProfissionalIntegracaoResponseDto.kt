/*
 * Response payload with a single optional cpf string that is null when unset.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

data class ProfissionalIntegracaoResponseDto(
    var cpf: String? = null

)
