package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * The exam results of a record, narrowed by the filter (procedure, group, only those without result, ...).
 */
data class ResultadosExameQueryInput(
    val prontuarioId: Long,
    val filtro: ResultadosExameFiltroInput? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
