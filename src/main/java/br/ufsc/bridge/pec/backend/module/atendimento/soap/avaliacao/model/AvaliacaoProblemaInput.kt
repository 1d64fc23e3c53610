package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

import java.time.LocalDate

/**
 * A problem or condition assessed in the evaluation; problemaId names the record's problem it
 * evolves, when there is one.
 */
data class AvaliacaoProblemaInput(
    val problemaId: Long? = null,
    override val ciapId: Long? = null,
    override val cidId: Long? = null,
    override val situacao: SituacaoProblemaEnum? = null,
    val dataInicio: LocalDate? = null,
    val dataFim: LocalDate? = null,
    val observacao: String? = null,
) : ProblemaECondicaoInputInterface
