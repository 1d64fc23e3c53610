/*
 * Carries a required cboCodigo2002 string, with an optional text query and paging settings.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * Only cboCodigo2002 has no default, and paging falls back to PageParams.DEFAULT.
 */
data class EstabelecimentosCuidadoCompartilhadoByCboIdQueryInput(
        val cboCodigo2002: String,
        val query: String? = null,
        val pageParams: Pageable = PageParams.DEFAULT,
)
