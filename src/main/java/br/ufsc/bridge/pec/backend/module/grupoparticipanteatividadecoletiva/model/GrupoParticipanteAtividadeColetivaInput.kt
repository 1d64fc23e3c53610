/*
 * Holds a participant group's name, type and the ids of its linked lotacoes and cidadaos. The id
 * defaults to null, and both id sets default to empty.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model

import br.ufsc.bridge.pec.model.enums.TipoGrupoParticipanteAtividadeColetivaEnum

data class GrupoParticipanteAtividadeColetivaInput(
    val id: Long? = null,
    val nome: String,
    val tipoGrupo: TipoGrupoParticipanteAtividadeColetivaEnum,
    val lotacoesEnvolvidasIds: Set<Long> = setOf(),
    val cidadaosParticipantesIds: Set<Long> = setOf()
)
