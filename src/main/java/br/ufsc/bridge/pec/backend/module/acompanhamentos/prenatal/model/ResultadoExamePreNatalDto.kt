package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model

import java.time.LocalDate

/**
 * A requested exam of the pregnancy, with how many times its procedure was recorded in the trimester.
 */
data class ResultadoExamePreNatalDto(
    val idResultadoExame: Long?,
    val nomeProcedimento: String,
    val codigoProcedimento: String,
    val dataSolicitacao: LocalDate?,
    val dataRealizacao: LocalDate?,
    val dataResultado: LocalDate?,
    val resultado: String?,
    val registrosNoTrimestre: Int,
)
