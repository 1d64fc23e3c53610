/*
 * Carries a required prontuarioId and tipoAcompanhamento plus an optional dataInicioGestacao and
 * dataInicioPuerperio. toAcompanhamentoVacinacaoInput copies all four into the module input.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model

import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.TipoAcompanhamentoEnum

import java.time.LocalDate

data class AcompanhamentosVacinacaoInput(
    val prontuarioId: Long,
    val dataInicioGestacao: LocalDate? = null,
    val dataInicioPuerperio: LocalDate? = null,
    val tipoAcompanhamento: TipoAcompanhamentoEnum
)
