package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

/**
 * Payload de Resultados de Exame do Paciente
 */
data class ResultadoExamePayload(
    val content: List<ExameRequisitado> = emptyList(),
    val pageInfo: PageInfo
)
