/*
 * Carries a start time, a nullable end time that defaults to null, a type id and a cbo2002 code.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model

import java.util.Date

data class AtendimentoProfissionalByCidadaoIdDto(
    val dataHorarioInicio: Date,
    val dataHorarioFim: Date? = null,
    val tipoAtendimentoProfissionalId: Long,
    val cbo2002: String,
)
