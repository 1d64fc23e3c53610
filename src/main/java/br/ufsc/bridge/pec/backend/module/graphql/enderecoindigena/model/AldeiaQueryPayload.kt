/*
 * Carries one page of Aldeia records with its PageInfo; content defaults to empty, pageInfo must
 * be given.
 */
package br.ufsc.bridge.pec.backend.module.graphql.enderecoindigena.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.saudeindigena.Aldeia

data class AldeiaQueryPayload(
        val content: List<Aldeia> = emptyList(),
        val pageInfo: PageInfo
)
