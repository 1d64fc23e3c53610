package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import java.time.LocalDate

/**
 * # DTO
 *
 * Dados para carregar os marcos de desenvolvimento de um prontuário em uma data de referência.
 */
data class MarcoDesenvolvimentoLoadInput(val prontuarioId: Long, val dataReferencia: LocalDate)
