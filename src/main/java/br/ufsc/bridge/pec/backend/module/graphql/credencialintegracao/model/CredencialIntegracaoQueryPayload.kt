/*
 * Holds one page of integration credentials and its paging info; content defaults to an empty list
 * when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao

data class CredencialIntegracaoQueryPayload(
    val content: List<CredencialIntegracao> = emptyList(),
    val pageInfo: PageInfo
)
