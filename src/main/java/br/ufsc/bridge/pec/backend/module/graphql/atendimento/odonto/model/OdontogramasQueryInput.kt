/*
 * Holds a nullable prontuarioId plus paging, which falls back to PageParams.DEFAULT when not
 * given.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class OdontogramasQueryInput(val prontuarioId: Long?, val pageParams: Pageable = PageParams.DEFAULT)
