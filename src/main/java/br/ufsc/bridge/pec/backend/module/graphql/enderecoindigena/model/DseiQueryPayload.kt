/*
 * Carries one page of Dsei records with its PageInfo; content defaults to empty, pageInfo must be
 * given.
 */
package br.ufsc.bridge.pec.backend.module.graphql.enderecoindigena.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.saudeindigena.Dsei

data class DseiQueryPayload(
        val content: List<Dsei> = emptyList(),
        val pageInfo: PageInfo
)
