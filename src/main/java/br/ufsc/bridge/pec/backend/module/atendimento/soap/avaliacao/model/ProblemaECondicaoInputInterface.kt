/*
 * Lets the problem checks and the problem evolution read assessed items and list edits alike,
 * through the same CIAP, CID, situation and date fields.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

import java.time.LocalDate

/**
 * What the problem checks read of a problem or condition sent in an attendance, whether assessed
 * in the evaluation or edited in the list of problems: its CIAP-2 or CID-10 and its situation.
 */
interface ProblemaECondicaoInputInterface {
    val ciapId: Long?
    val cidId: Long?
    val situacao: SituacaoProblemaEnum?
    val dataInicio: LocalDate?
    val dataFim: LocalDate?
}
