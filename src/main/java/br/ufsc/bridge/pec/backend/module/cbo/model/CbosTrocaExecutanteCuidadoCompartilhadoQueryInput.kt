/*
 * Immutable holder of optional query filters and paging for a lookup; every field except
 * onlyVinculacaoEquipe has a default, so callers must always supply that flag, while pageParams
 * falls back to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.cbo.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class CbosTrocaExecutanteCuidadoCompartilhadoQueryInput(
    val query: String? = null,
    val estabelecimentoReferenciaId: Long? = null,
    val equipeSolicitanteId: Long? = null,
    val equipeExecutanteId: Long? = null,
    val excludeProfissionaisIds: Set<Long>? = null,
    val onlyVinculacaoEquipe: Boolean,
    val pageParams: Pageable = PageParams.DEFAULT
)
