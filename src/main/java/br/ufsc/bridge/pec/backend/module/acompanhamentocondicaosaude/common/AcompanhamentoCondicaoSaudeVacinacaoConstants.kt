/*
 * Assigns immunobiological groups to health-monitoring themes and exposes them both as lists of
 * groups and as flattened id sets. Each *_IDS set is computed once at initialization from the
 * matching group list. gruposImunobiologicosDaTematica maps a theme value to its group list.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common

import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER
import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico

/**grupos imunobiologicos da temática desenvolvimento infantil */
val DESENVOLVIMENTO_INFANTIL_GRUPOS_IMUNOBIOLOGICOS =
    listOf(
        GrupoImunobiologico.DIFTERIA_TETANO_PERTUSIS_HEPATITE_B_HAEMOPHILUS_INFLUENZA_B,
        GrupoImunobiologico.POLIOMELITE,
        GrupoImunobiologico.SARAMPO_CACHUMBA_RUBEOLA,
        GrupoImunobiologico.PNEUMOCOCICA,
    )

/**grupos imunobiologicos da temática gestante e puerpera */
val GESTANTE_PUERPERA_GRUPOS_IMUNOBIOLOGICOS =
    listOf(
        GrupoImunobiologico.DTPA,
    )

/**grupos imunobiologicos da temática pessoa idosa */
val PESSOA_IDOSA_GRUPOS_IMUNOBIOLOGICOS =
    listOf(
        GrupoImunobiologico.INFLUENZA,
    )

/**grupos imunobiologicos da temática saúde da mulher */
val SAUDE_MULHER_GRUPOS_IMUNOBIOLOGICOS =
    listOf(
        GrupoImunobiologico.HPV,
    )

/**
 * Flattens every group's imunobiologicoIds into one set, so an id shared by two groups appears
 * only once.
 */
val DESENVOLVIMENTO_INFANTIL_IMUNOBIOLOGICOS_IDS: Set<Long> =
    DESENVOLVIMENTO_INFANTIL_GRUPOS_IMUNOBIOLOGICOS
        .flatMap { it.imunobiologicoIds.toList() }
        .toSet()
val GESTANTE_PUERPERA_IMUNOBIOLOGICOS_IDS: Set<Long> =
    GESTANTE_PUERPERA_GRUPOS_IMUNOBIOLOGICOS
        .flatMap { it.imunobiologicoIds.toList() }
        .toSet()
val PESSOA_IDOSA_IMUNOBIOLOGICOS_IDS: Set<Long> =
    PESSOA_IDOSA_GRUPOS_IMUNOBIOLOGICOS
        .flatMap { it.imunobiologicoIds.toList() }
        .toSet()
/**
 * Holds the ids of the HPV group, the same group whose ids vacinaHpv matches in its subquery.
 */
val SAUDE_MULHER_IMUNOBIOLOGICOS_IDS: Set<Long> =
    SAUDE_MULHER_GRUPOS_IMUNOBIOLOGICOS
        .flatMap { it.imunobiologicoIds.toList() }
        .toSet()

/**
 * Returns the shared list for the four listed themes. Any other theme yields an empty list rather
 * than an error, so callers see no vaccines for it.
 */
fun gruposImunobiologicosDaTematica(tematica: AcompanhamentoCondicaoSaudeTematicaEnum): List<GrupoImunobiologico> =
    when (tematica) {
        DESENVOLVIMENTO_INFANTIL -> DESENVOLVIMENTO_INFANTIL_GRUPOS_IMUNOBIOLOGICOS
        GESTANTE_PUERPERA -> GESTANTE_PUERPERA_GRUPOS_IMUNOBIOLOGICOS
        PESSOA_IDOSA -> PESSOA_IDOSA_GRUPOS_IMUNOBIOLOGICOS
        SAUDE_MULHER -> SAUDE_MULHER_GRUPOS_IMUNOBIOLOGICOS
        else -> emptyList()
    }
