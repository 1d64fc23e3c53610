/*
 * Read-only record of a lotacao's id, CPF and names; only nomeEquipe may be null.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.lotacao

data class LotacaoAuditorDto(
    val id: Long,
    val cpfProfissional: String,
    val nomeUnidadeSaude: String,
    val nomeCbo: String,
    val nomeEquipe: String?,
)
