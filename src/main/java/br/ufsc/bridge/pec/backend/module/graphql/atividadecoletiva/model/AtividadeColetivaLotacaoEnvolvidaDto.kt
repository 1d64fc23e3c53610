package br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.model

import br.ufsc.bridge.pec.model.lotacao.Lotacao

/**
 * A lotação involved in a collective activity, with the activity's id.
 */
data class AtividadeColetivaLotacaoEnvolvidaDto(
    val atividadeColetivaId: Long,
    val lotacaoEnvolvida: Lotacao,
)
