/*
 * Listing input: optional search text matched by VinculacaoServicoDtoQuery, plus a Pageable
 * defaulting to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.model

import br.ufsc.bridge.pec.data.model.PageParams

import org.springframework.data.domain.Pageable

data class VinculacaoServicosInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT
)
