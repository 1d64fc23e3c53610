package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

import java.time.LocalDate

/**
 * A CIAP-2/CID-10 pair of the record's list of problems that belongs to a condition group, with
 * the date and situation of its last evolution.
 */
data class CiapCidSugestaoDto(
    val ciapId: Long? = null,
    val cid10Id: Long? = null,
    val dataUltimaEvolucao: LocalDate? = null,
    val situacao: SituacaoProblemaEnum? = null,
)
