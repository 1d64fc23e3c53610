/*
 * Carries the values for saving one regulation evolution, where priority, observation and
 * credential id may be null.
 */
package br.ufsc.bridge.pec.backend.module.regulacao.model

import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum
import java.time.Instant

data class RegulacaoEvolucaoSaveInput(
    val regulacaoId: Long,
    val status: StatusRegulacaoEnum,
    val prioridade: PrioridadeRegulacaoEnum?,
    val dataAtualizacao: Instant,
    val observacao: String?,
    val isUltimaEvolucao: Boolean,

    val credencialId: Long?
)
