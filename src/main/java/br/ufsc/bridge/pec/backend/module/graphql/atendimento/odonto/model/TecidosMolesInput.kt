/*
 * Holds a nullable prontuarioId and paging that defaults to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class TecidosMolesInput(val prontuarioId: Long?, val pageParams: Pageable = PageParams.DEFAULT)
