/*
 * Holds the filters for a paged query: tipos is required, and every other field defaults to null
 * or to default page params.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model

import br.ufsc.bridge.pec.backend.module.graphql.model.OptionalPageParams
import br.ufsc.bridge.pec.model.esusregulacao.TipoSolicitacaoEsusRegEnum

data class SolicitacoesEsusRegulacaoQueryInput(
    val prontuarioId: Long? = null,
    val tipos: List<TipoSolicitacaoEsusRegEnum>,
    val atendProfIds: Set<Long>? = null,
    val editAtendProfId: Long? = null,
    val pageParams: OptionalPageParams = OptionalPageParams()
) {
    init {
        // Construction throws IllegalArgumentException unless prontuarioId is set or atendProfIds
        // has an entry; an empty set counts as missing.
        require(prontuarioId != null || !atendProfIds.isNullOrEmpty()) { "Informe o prontuário ou os atendimentos das solicitações." }
    }
}
