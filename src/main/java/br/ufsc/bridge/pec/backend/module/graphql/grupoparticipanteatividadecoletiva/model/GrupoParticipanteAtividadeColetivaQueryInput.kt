/*
 * Holds optional filters and a Pageable for listing activity participant groups, with every field
 * defaulted so a caller may pass any subset.
 */
package br.ufsc.bridge.pec.backend.module.graphql.grupoparticipanteatividadecoletiva.model

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.TipoGrupoParticipanteAtividadeColetivaEnum
import org.springframework.data.domain.Pageable

/**
 * Defaults are a null name and type, empty unit and team id lists, isSomenteMeusGrupos false,
 * isAtivo true and PageParams.DEFAULT paging.
 */
data class GrupoParticipanteAtividadeColetivaQueryInput(
    val nomeGrupo: String? = null,
    val isSomenteMeusGrupos: Boolean = false,
    val unidadesSaudeIds: List<Long> = listOf(),
    val equipesIds: List<Long> = listOf(),
    val tipoGrupo: TipoGrupoParticipanteAtividadeColetivaEnum? = null,
    val isAtivo: Boolean = true,
    val pageParams: Pageable = PageParams.DEFAULT
)
