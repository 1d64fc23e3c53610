/*
 * A page of the exams requested in a puerperium follow-up, with the paging info the client reads.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.puerperio.model

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class AcompanhamentoPuerperioExamesPayload(
    val content: List<ExameRequisitado>,
    val pageInfo: PageInfo,
)
