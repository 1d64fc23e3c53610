/*
 * Response payload whose three fields are non-null, so building one requires a timestamp, status
 * and priority.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.dto

import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum

import java.time.Instant

data class RegulacaoEvolucaoIntegracaoResponseDto(
    var criadoEm: Instant,
    var status: StatusRegulacaoEnum,
    var prioridade: PrioridadeRegulacaoEnum
)
