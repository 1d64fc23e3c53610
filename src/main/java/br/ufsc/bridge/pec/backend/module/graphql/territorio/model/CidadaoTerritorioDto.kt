package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

import br.ufsc.bridge.pec.model.enums.Sexo
import java.time.LocalDate

/**
 * A citizen of the territory with what its individual registration needs: birth place, whether it
 * lives in an indigenous village, and its last individual ficha.
 */
data class CidadaoTerritorioDto(
    val id: Long,
    val nome: String,
    val nomeSocial: String? = null,
    val cpf: String? = null,
    val cns: String? = null,
    val dataNascimento: LocalDate? = null,
    val sexo: Sexo? = null,
    val nomeMae: String? = null,
    val faleceu: Boolean? = null,
    val ativo: Boolean? = null,
    val localidadeNascimentoNome: String? = null,
    val isCidadaoAldeado: Boolean = false,
    val uuidUltimaFicha: String? = null,
)
