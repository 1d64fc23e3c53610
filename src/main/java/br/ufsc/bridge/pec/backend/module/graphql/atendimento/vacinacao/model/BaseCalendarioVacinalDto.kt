/*
 * Immutable record for one vaccination calendar entry, tying an immunobiological dose to its
 * calendar, age range and ordering.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.model.vacinacao.FaixaEtariaVacinacao

/**
 * The recommended age is free text and may be null; the other fields are always required.
 */
data class BaseCalendarioVacinalDto(
    val id: Long,
    val descricaoImunobiologico: String,
    val mostrarNoCalendarioDoGrupo: Boolean,
    val idadeRecomendada: String?,
    val imunobiologicoId: Long,
    val doseImunobiologicoId: Long,
    val ordemImuno: Int,
    val faixaEtaria: FaixaEtariaVacinacao,
    val calendarioVacinalId: Long,
)
