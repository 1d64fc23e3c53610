/*
 * Carries the notifying state, municipality and establishment as nullable strings, compared by
 * value.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

data class DadosNotificacaoSinanDto(
    val codigoUf: String?,
    val siglaUf: String?,
    val codigoMunicipio: String?,
    val nomeMunicipio: String?,
    val cnesEstabelecimento: String?,
    val nomeEstabelecimento: String?
)
