/*
 * Describes a candidate pair of possibly duplicated citizen records, where each side has a
 * required id and nullable identifying fields, and the pair carries an integer score.
 */
package br.ufsc.bridge.pec.backend.module.unificacao.model

import java.util.Date

data class PossiveisCidadaosDuplicadosDto(
    val id1: Long,
    val nomeFiltro1: String? = null,
    val cpf1: String? = null,
    val cns1: String? = null,
    val dataNascimento1: Date? = null,
    val nomeMaeFiltro1: String? = null,

    val id2: Number,
    val nomeFiltro2: String? = null,
    val cpf2: String? = null,
    val cns2: String? = null,
    val dataNascimento2: Date? = null,
    val nomeMaeFiltro2: String? = null,

    val score: Int
)
