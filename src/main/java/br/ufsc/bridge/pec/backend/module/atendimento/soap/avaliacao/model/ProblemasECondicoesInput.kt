package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

import java.time.LocalDate

/**
 * A problem or condition added to, or edited in, the citizen's list of problems during the
 * attendance; id names the record's problem that it edits.
 */
data class ProblemasECondicoesInput(
    val id: Long? = null,
    override val ciapId: Long? = null,
    override val cidId: Long? = null,
    override val situacao: SituacaoProblemaEnum? = null,
    override val dataInicio: LocalDate? = null,
    override val dataFim: LocalDate? = null,
    val observacao: String? = null,
) : ProblemaECondicaoInputInterface
