/*
 * Holds an optional search text and paging for a query; both default when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.aplicacaomedicamento

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class AplicacaoMedicamentoQueryInput(
    val query : String? = null,
    val pageParams: Pageable = PageParams.DEFAULT
)
