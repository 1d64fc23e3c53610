/*
 * Wraps the required, non-null codigo of a cid10 for integration responses.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

data class Cid10IntegracaoResponseDto(
    var codigo: String,
)
