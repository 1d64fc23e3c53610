/*
 * Holds optional prontuarioId, atendProfId and query string, all null by default, plus paging
 * defaulting to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class TecidosMolesQueryInput(
    val prontuarioId: Long? = null,
    val atendProfId: Long? = null,
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
