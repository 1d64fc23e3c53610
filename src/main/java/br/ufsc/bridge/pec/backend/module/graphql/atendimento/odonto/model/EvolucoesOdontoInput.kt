/*
 * Filters and paging for a dental evolution query, keyed by the required prontuarioId.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.enums.TipoParteBucalEnum
import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class EvolucoesOdontoInput(
    val prontuarioId: Long,
    val atendProfId: Long?=null,
    val tipoPartesBucais: List<TipoParteBucalEnum>? = emptyList(),
    val query: String? = null,
    val pageParams: Pageable? = PageParams.DEFAULT,
    val unpaged: Boolean? = false,
)
