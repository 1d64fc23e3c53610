/*
 * One page of service links returned together with the PageInfo of that page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.servico.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicoDto

data class VinculacaoServicosPayload(
    val vinculacoesServico: List<VinculacaoServicoDto>,
    val pageInfo: PageInfo,
)
