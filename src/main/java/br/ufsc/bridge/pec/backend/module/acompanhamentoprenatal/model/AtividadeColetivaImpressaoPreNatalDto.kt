/*
 * Holds one collective activity entry as four immutable, preformatted String fields.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

data class AtividadeColetivaImpressaoPreNatalDto(
    val data: String,
    val tipoRegistro: String,
    val tipoAtividade: String,
    val responsavel: String
)
