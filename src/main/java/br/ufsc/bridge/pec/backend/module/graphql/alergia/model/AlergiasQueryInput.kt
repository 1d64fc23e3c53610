/*
 * Query input holding an optional prontuarioId, a set of GrauCertezaAlergiaEnum values (empty by
 * default) and paging that defaults to Pageable.unpaged().
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.model

import br.ufsc.bridge.pec.model.enums.GrauCertezaAlergiaEnum
import org.springframework.data.domain.Pageable

data class AlergiasQueryInput(
    val prontuarioId: Long? = null,
    val grausCerteza: Set<GrauCertezaAlergiaEnum> = emptySet(),
    val pageParams: Pageable = Pageable.unpaged()
)
