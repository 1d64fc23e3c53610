package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

import java.time.LocalDate

/**
 * A problem or condition assessed in the evaluation; id names the evaluated item it edits, problemaId the record's problem it evolves,
 * when there is one, and incluirListaProblemas puts it on the citizen's list of problems.
 */
data class AvaliacaoProblemaInput(
    val id: Long? = null,
    override val ciapId: Long? = null,
    override val cidId: Long? = null,
    override val situacao: SituacaoProblemaEnum? = null,
    override val dataInicio: LocalDate? = null,
    override val dataFim: LocalDate? = null,
    val observacao: String? = null,
    val incluirListaProblemas: Boolean = false,
    val descricaoOutroProblemaEvoluir: String? = null,
    val problemaId: Long? = null,
) : ProblemaECondicaoInputInterface
