/*
 * Pairs a CPF string with the Long cidadaoVinculacaoEquipeId for one roster entry.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.model

data class CriancaRosterDto(
    val cpf: String,
    val cidadaoVinculacaoEquipeId: Long,
)
