/*
 * Holds an optional text query, a CategoriaSubstanciaAlergiaEnum value and paging that defaults to
 * PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.model

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.CategoriaSubstanciaAlergiaEnum
import org.springframework.data.domain.Pageable

data class SubstanciasCbaraAlergiaQueryInput(
    val query: String? = null,
    val categoria: CategoriaSubstanciaAlergiaEnum,

    /**
     * A paginação utilizada na consulta.
     */
    val pageParams: Pageable = PageParams.DEFAULT
)
