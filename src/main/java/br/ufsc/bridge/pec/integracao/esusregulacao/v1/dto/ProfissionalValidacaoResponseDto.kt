package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/** Whether the regulation server knows the professional at the establishment, and what he may do there. */
data class ProfissionalValidacaoResponseDto(
    val encontrado: Boolean = false,
    val habilitadoSolicitante: Boolean = false,
    val operador: Boolean = false,
)
