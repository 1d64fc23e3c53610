/*
 * Pairs one page of SubstanciaCbaraAlergiaDto results with its PageInfo; content defaults to an
 * empty list, but pageInfo has no default and must be supplied.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.model

import br.ufsc.bridge.pec.backend.module.alergia.model.SubstanciaCbaraAlergiaDto
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class SubstanciaCbaraAlergiaQueryPayload(
    val content: List<SubstanciaCbaraAlergiaDto> = emptyList(),
    val pageInfo: PageInfo
)
