package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.gov.bradebex.esus.model.res.Problema
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalSaveStatus

import java.time.LocalDate

/**
 * What the evaluation's save reads: the evaluation, the pre-natal section and the last
 * menstruation date sent in the same attendance, the problems the list of problems saved just
 * before, and the pre-natal status computed for the save.
 */
data class AvaliacaoSaveInput(
    val avaliacaoInput: AvaliacaoInput,
    val preNatal: PreNatalInput? = null,
    val dum: LocalDate? = null,
    val problemasCondicoesSaveResult: Set<Problema> = emptySet(),
    val preNatalSaveStatus: PreNatalSaveStatus,
)
