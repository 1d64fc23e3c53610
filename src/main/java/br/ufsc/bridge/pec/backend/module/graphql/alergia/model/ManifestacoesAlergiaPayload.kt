/*
 * Pairs one page of ManifestacaoAlergia results with its PageInfo; content defaults to an empty
 * list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.alergia.ManifestacaoAlergia

data class ManifestacoesAlergiaPayload(
    val content: List<ManifestacaoAlergia> = emptyList(),
    val pageInfo: PageInfo
)
