/*
 * Input for querying the specialized external referrals of one record, with optional text,
 * ownership, period and specialty filters.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model

import br.ufsc.bridge.pec.backend.common.model.Period
import org.springframework.data.domain.Pageable

/**
 * Only prontuarioId is required, and pageParams defaults to Pageable.unpaged(), so a caller that
 * omits it requests no pagination.
 */
data class EncaminhamentoExternoEspecializadoQueryInput(
    val prontuarioId: Long,
    val editAtendProfId: Long? = null,
    val query: String? = null,
    val somenteMeus: Boolean = false,
    val periodo: Period? = null,
    val especialidadeId: Long? = null,
    val pageParams: Pageable  = Pageable.unpaged()
)
