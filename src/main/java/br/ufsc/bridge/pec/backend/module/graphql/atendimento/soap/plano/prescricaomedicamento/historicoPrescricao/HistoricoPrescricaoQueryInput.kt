/*
 * Holds query parameters keyed by a required prontuarioId; the other fields default, with
 * usoContinuo false yet still nullable.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class HistoricoPrescricaoQueryInput(
    val prontuarioId: Long,
    val editAtendProfId: Long? = null,
    val query: String? = null,
    val usoContinuo: Boolean?=false,
    val pageParams: Pageable = PageParams.DEFAULT
)
