package br.ufsc.bridge.pec.backend.module.graphql.auditoria.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/** A page of the user's audit report requests. */
data class AuditoriaHistoricoQueryInput(
    val pageParams: Pageable = PageParams.DEFAULT,
)
