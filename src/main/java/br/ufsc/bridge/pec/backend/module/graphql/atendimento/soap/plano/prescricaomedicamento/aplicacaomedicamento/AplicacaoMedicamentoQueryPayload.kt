/*
 * Result of the medication application query: a list of items that may be null, plus its paging
 * data.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.aplicacaomedicamento

import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class AplicacaoMedicamentoQueryPayload (
    val content: List<AplicacaoMedicamento>? = null,
    val pageInfo: PageInfo,
)
