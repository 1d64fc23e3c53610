package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model

/**
 * A procedure of the trimester's exams with the results recorded for it in the pregnancy (empty when never
 * requested).
 */
data class ExamesPreNatalDto(
    val idProcedimento: Long,
    val nomeProcedimento: String,
    val codigoProcedimento: String,
    val resultados: List<ResultadoExamePreNatalDto> = emptyList(),
)
