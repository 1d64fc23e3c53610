/*
 * Input for querying the external referrals of one record; it filters by referral type instead of
 * specialty and carries no paging parameters.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.TipoEncaminhamentoExternoEnum

/**
 * Only prontuarioId is required, and omitted fields default to null, except somenteMeus, which
 * defaults to false.
 */
data class EncaminhamentoExternoQueryInput(
    val prontuarioId: Long,
    val editAtendProfId: Long? = null,
    val query: String? = null,
    val tipoEncaminhamento: TipoEncaminhamentoExternoEnum? = null,
    val somenteMeus: Boolean = false,
    val periodo: Period? = null,
)
