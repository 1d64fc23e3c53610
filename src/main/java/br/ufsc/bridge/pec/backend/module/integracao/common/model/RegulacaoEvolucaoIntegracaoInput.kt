package br.ufsc.bridge.pec.backend.module.integracao.common.model

import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum
import java.time.Instant

/**
 * A regulation's evolution as the regulation system sends it: the regulation by its uuid, the new status and
 * priority, when it happened and a note.
 */
data class RegulacaoEvolucaoIntegracaoInput(
    val uuid: String?,
    val status: StatusRegulacaoEnum?,
    val prioridade: PrioridadeRegulacaoEnum?,
    val criadoEm: Instant?,
    val observacao: String?,
)
