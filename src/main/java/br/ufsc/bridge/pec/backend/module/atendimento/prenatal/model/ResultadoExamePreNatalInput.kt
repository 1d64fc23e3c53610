package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

import java.time.LocalDate

/**
 * Input de resultado de exame no pré-natal.
 */
data class ResultadoExamePreNatalInput(
    val dataRealizacao: LocalDate,
    val dataProvavelParto: LocalDate? = null,
    val idadeGestacionalSemanas: Int? = null,
    val idadeGestacionalDias: Int? = null,
    val cidadaoId: Long? = null,
    val prontuarioId: Long? = null
)
