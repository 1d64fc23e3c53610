package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

import java.util.Date

/**
 * One missed appointment of the absenteeism management report. equipe is null for an appointment
 * whose lotação has no team.
 */
data class RelatorioGerencialAbsenteismoDto(
    val id: Long,
    val horaAgendado: Date?,
    val municipio: String?,
    val unidadeSaude: String?,
    val equipe: String?,
    val nomeProfissional: String?,
    val cnsProfissional: String?,
    val nomeSituacaoAgendamento: String?,
    val dataCriacao: Date,
    val dataAgendado: Date?,
    val cbo2002: String?,
    val dataNascimento: Date?,
    val cbo: String?,
)
