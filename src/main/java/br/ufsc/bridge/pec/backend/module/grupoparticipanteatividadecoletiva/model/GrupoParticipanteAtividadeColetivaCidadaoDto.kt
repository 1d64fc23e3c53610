/*
 * Pairs a participant group id with one cidadao linked to that group.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model

import br.ufsc.bridge.pec.model.cidadao.Cidadao

data class GrupoParticipanteAtividadeColetivaCidadaoDto(
    val grupoParticipanteId: Long,
    val cidadao: Cidadao
)
