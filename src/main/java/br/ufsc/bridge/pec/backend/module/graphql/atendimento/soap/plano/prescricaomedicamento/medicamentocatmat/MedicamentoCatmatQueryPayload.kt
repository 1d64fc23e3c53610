/*
 * One page of the CATMAT medicines search: the page's items, which may be null, and its PageInfo.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat

import br.gov.bradebex.esus.model.res.receita.MedicamentoCatmat
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class MedicamentoCatmatQueryPayload(
    val content: List<MedicamentoCatmat>? = null,
    val pageInfo: PageInfo,
)
