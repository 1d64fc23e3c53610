package br.ufsc.bridge.pec.backend.module.territorio.model

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto

/**
 * Given when a household or citizen has no re-territorialisation permission of its own.
 */
@JvmField
val PERMISSAO_NAO_ENCONTRADA = ActionDto(false, "Permissão de reterritorialização não encontrada.")

/**
 * The oldest layout of a ficha (its DadoTransp versao, major * 10000 + minor * 100 + revision)
 * that the territory jobs update: 2.2.20.
 */
const val VERSAO_MINIMA_FICHAS_TERRITORIO: Long = 20220
