/*
 * Holds the search filters for a Cid10 query; each filter defaults to null and paging defaults to
 * PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cid10

import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.Sexo
import org.springframework.data.domain.Pageable

/**
 * Only query, ciapRelacionada, parteBucal and pageParams are var and can be reassigned after
 * construction.
 */
data class Cid10QueryInput(
    var query: String? = null,
    val sexo: Sexo? = null,
    var ciapRelacionada: Long? = null,
    var parteBucal: ParteBucalEnum? = null,
    val idadeCidadaoEmAnos: Int? = null,
    val somenteRelacionados: Boolean? = null,
    var pageParams: Pageable = PageParams.DEFAULT,
)
