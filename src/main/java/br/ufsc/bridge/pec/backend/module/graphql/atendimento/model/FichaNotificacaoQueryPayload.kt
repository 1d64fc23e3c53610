/*
 * Returns one page of SinanNotificacaoDto results together with its PageInfo.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.SinanNotificacaoDto
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

/**
 * content defaults to an empty list but may be null, while pageInfo has no default.
 */
data class FichaNotificacaoQueryPayload(
    val content: List<SinanNotificacaoDto>? = listOf(),
    val pageInfo: PageInfo,
)
