/*
 * Input for a query filtered by one establishment; only estabelecimentoId is required, and every
 * other field has a default.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.ufsc.bridge.pec.backend.module.graphql.model.OptionalPageParams

/**
 * Excluded ids default to an empty set and paging to a default-constructed OptionalPageParams.
 */
data class LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput(
    val estabelecimentoId: Long,
    val cboId: Long? = null,
    val excludeProfissionaisIds: Set<Long> = setOf(),
    val equipeSolicitanteId: Long? = null,
    val equipeExecutanteId: Long? = null,
    val isTrocaExecutante: Boolean = false,
    val query: String? = null,
    val pageParams: OptionalPageParams = OptionalPageParams(),
)
