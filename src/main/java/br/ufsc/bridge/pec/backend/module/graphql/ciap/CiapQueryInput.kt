/*
 * Holds the search text, paging and filter options for a CIAP query, each with a default.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ciap

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.CiapCapituloEnum
import br.ufsc.bridge.pec.model.enums.Sexo

import org.springframework.data.domain.Pageable

/**
 * The chapter lists default to empty rather than null, while sexo and citizen age stay null when
 * not given.
 */
data class CiapQueryInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
    val sexo: Sexo? = null,
    val capitulosExcluidos: List<CiapCapituloEnum> = emptyList(),
    val capitulosIncluidos: List<CiapCapituloEnum> = emptyList(),
    val excluirCIAPsDAB: Boolean = false,
    val ciapComCid10Encaminhamento: Boolean = false,
    val idadeCidadaoEmAnos: Int? = null
)
