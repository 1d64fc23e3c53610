/*
 * Carries an atendimento's cnes, a nullable string that defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

data class AtendimentoIntegracaoResponseDto(
    var cnes: String? = null,
)
