/*
 * Pairs one page of ListaEspera records with its PageInfo; content defaults to an empty list when
 * omitted.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.listaespera.ListaEspera

data class GarantiaAcessoPayload(
    val content: List<ListaEspera> = emptyList(),
    val pageInfo: PageInfo,
)
