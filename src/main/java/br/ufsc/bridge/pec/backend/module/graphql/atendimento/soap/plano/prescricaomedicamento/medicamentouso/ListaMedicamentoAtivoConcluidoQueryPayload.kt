/*
 * One page of a record's prescribed medicines: the ReceitaMedicamento items, possibly null, with
 * the PageInfo of that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class ListaMedicamentoAtivoConcluidoQueryPayload(
    val content: List<ReceitaMedicamento>? = null,
    val pageInfo: PageInfo,
)
