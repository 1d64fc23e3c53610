package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model

import java.time.LocalDate

/**
 * A surgery or hospital stay of the citizen's past: what it was, when, and a note.
 */
data class AntecedenteCirurgiaInternacaoInput(
    val idCirurgiaInternacao: Long? = null,
    val descricao: String? = null,
    val dataRealizada: LocalDate? = null,
    val observacao: String? = null,
)
