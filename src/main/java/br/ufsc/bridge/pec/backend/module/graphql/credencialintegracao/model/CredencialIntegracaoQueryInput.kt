/*
 * Holds the filter and paging options for listing integration credentials.
 */
package br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.model

import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoResourcesEnum
import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class CredencialIntegracaoQueryInput(
    val query: String? = null,
    val somenteAtivas: Boolean? = null,
    val possuiWebhookConfigurada: Boolean? = null,
    val recursos: List<IntegracaoResourcesEnum> = emptyList(),
    val possuiMunicipio: Boolean? = true,
    val municipioId: Long? = null,

    val pageParams: Pageable = PageParams.DEFAULT
)
