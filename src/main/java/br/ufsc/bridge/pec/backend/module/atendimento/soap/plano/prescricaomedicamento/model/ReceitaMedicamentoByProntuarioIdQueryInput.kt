/*
 * Holds the query's record group codes and an optional minimum treatment-end date, which is null
 * by default.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

import java.time.LocalDate

data class ReceitaMedicamentoByProntuarioIdQueryInput(val prontuarioIds: Set<Long>, val dataMinimaFimTratamento: LocalDate? = null)
