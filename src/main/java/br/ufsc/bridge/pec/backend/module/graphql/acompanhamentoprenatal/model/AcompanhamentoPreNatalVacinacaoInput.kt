/*
 * Query input pairing a prontuarioId with the pregnancy start date.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model

import java.time.LocalDate

data class  AcompanhamentoPreNatalVacinacaoInput(
    val prontuarioId: Long,
    val dataInicioGestacao: LocalDate
)
