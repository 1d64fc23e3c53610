package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

import br.ufsc.bridge.pec.model.enums.Sexo
import java.time.LocalDate

/**
 * A member of a household's family, as the territory lists it.
 */
data class CidadaoTerritorioBasicoDto(
    val id: Long,
    val nome: String,
    val nomeSocial: String? = null,
    val cpf: String? = null,
    val cns: String? = null,
    val dataNascimento: LocalDate? = null,
    val sexo: Sexo? = null,
    val faleceu: Boolean? = null,
)
