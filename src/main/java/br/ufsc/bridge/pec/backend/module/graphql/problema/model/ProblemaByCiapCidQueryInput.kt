package br.ufsc.bridge.pec.backend.module.graphql.problema.model

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

/**
 * A problem of the record (prontuarioId) by its CIAP-2 or CID-10 and, for an "other" problem, its
 * description; situacoes limits it to those situations of its last evolution.
 */
data class ProblemaByCiapCidQueryInput(
    val prontuarioId: Long? = null,
    val ciapId: Long? = null,
    val cidId: Long? = null,
    val descricaoOutro: String? = null,
    val situacoes: Collection<SituacaoProblemaEnum>? = null,
)
