/*
 * Response payload whose data-class equality, hashing and copy use only uuid.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

data class RegulacaoIntegracaoResponseDto(
    var uuid: String
) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var ultimaEvolucao: RegulacaoEvolucaoIntegracaoResponseDto
}
