/*
 * Pairs a participant group id with one linked lotacao, one per link.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model

import br.ufsc.bridge.pec.model.lotacao.Lotacao

data class GrupoParticipanteAtividadeColetivaLotacaoDto(
    val grupoParticipanteId: Long,
    val lotacao: Lotacao
)
