package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model

import java.time.LocalDate

/**
 * One row of the prenatal exams query: a procedure of the trimester, with the requested exam that matches it, if any.
 */
data class ExamesPreNatalSelectDto(
    val idResultadoExame: Long?,
    val idProcedimento: Long,
    val nomeProcedimento: String,
    val codigoProcedimento: String,
    val dataSolicitacao: LocalDate?,
    val dataRealizacao: LocalDate?,
    val dataResultado: LocalDate?,
    val resultado: String?,
)
