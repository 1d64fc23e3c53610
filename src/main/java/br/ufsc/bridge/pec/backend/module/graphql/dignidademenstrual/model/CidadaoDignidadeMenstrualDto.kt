/*
 * Holds the citizen fields sent with an authorization; only id is required, the rest may be null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model

import java.time.LocalDate

data class CidadaoDignidadeMenstrualDto(
    val id: Long,
    val cns: String?,
    val dataNascimento: LocalDate?,
    val nome: String?,
    val nomeMae: String?,
    val nomeSocial: String?
)
