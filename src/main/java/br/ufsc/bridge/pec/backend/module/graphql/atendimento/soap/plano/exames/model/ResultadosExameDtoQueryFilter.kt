package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import java.time.LocalDate

/**
 * Filtros aplicados a requisições de resultados de exames
 */
data class ResultadosExameDtoQueryFilter(
    var cidadaosId: Collection<Long>? = null,
    var realizadoApos: LocalDate? = null
)
