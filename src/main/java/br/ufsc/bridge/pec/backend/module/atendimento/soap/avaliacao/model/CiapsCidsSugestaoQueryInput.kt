package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

/**
 * Which problems of a record to look up for suggestions: those of the given condition groups, and
 * with a CID-10 only when the professional's CBO may record one. Destructured by position.
 */
data class CiapsCidsSugestaoQueryInput(
    val prontuarioId: Long,
    val cboCodigo2002: String?,
    val gruposCondicoesIds: Collection<Long>,
    val isCboPodeRegistrarCid: Boolean,
)
