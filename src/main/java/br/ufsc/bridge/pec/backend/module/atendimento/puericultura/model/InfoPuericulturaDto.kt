package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import java.time.Instant
import java.util.Date

/**
 * Informações necessárias para cálculos e regras do contexto puericultura
 */
data class InfoPuericulturaDto(
    val dataInicioAtendimentoProfissional: Instant,
    val dataNascimentoCidadao: Date,
    val prontuarioId: Long
)
