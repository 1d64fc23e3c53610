package br.ufsc.bridge.pec.backend.module.graphql.cadsus.model

import java.time.LocalDate

/**
 * A search of the registry by document or by name, mother's name and birth date; uuid names the
 * answer for polling.
 */
data class BuscaListaCidadaoCadsusInput(
    val uuid: String,
    val cpf: String? = null,
    val cns: String? = null,
    val nome: String? = null,
    val nomeMae: String? = null,
    val dataNascimento: LocalDate? = null,
)
