/*
 * Holds the regulation type and non-null ids needed to save one regulation.
 */
package br.ufsc.bridge.pec.backend.module.regulacao.model

import br.ufsc.bridge.pec.model.regulacao.TipoRegulacaoEnum

data class RegulacaoSaveInput(
    val tipoRegulacao: TipoRegulacaoEnum,
    val itemReguladoId: Long,

    val lotacaoId: Long,
    val prontuarioId: Long,
    val atendProfId: Long
)
