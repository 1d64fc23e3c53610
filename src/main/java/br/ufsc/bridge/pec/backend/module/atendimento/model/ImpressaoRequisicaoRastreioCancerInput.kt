/*
 * Repeats the three ids of ImpressaoRequisicaoRastreioCancerBaseInput as its own fields, without
 * inheriting them, and adds a list of RastreioCancerInputDto.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model

import br.gov.bradebex.esus.model.res.rastreiocancer.model.RastreioCancerInputDto

data class ImpressaoRequisicaoRastreioCancerInput(
    val atendProfId: Long,
    val prontuarioId: Long,
    val atendimentoId: Long?,
    val rastreioCancer: List<RastreioCancerInputDto>
)
