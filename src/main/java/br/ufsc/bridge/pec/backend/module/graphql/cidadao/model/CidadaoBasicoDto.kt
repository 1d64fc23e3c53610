package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import br.ufsc.bridge.pec.model.enums.Sexo
import java.time.LocalDate

/**
 * The few fields of a citizen that lists and combos show.
 */
data class CidadaoBasicoDto(
    val id: Long,
    val nome: String,
    val nomeSocial: String? = null,
    val sexo: Sexo? = null,
    val dataNascimento: LocalDate? = null,
    val cpf: String? = null,
    val cns: String? = null,
    val nomeMae: String? = null,
)
