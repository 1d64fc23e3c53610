/*
 * Holds a cidadao's cpf and cns, each optional and defaulting to null.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

data class CidadaoIntegracaoResponseDto (
    var cpf: String? = null,
    var cns: String? = null,
)
