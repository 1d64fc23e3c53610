/*
 * Holds the criteria of a registry search and builds them either from this system's uuid for one
 * citizen or from a search form, where one document outranks the personal data.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.converter

import br.ufsc.bridge.pec.backend.module.graphql.cadsus.model.BuscaListaCidadaoCadsusInput

import java.time.LocalDate

/**
 * The criteria of a registry search (PDQ): the local system's id of the citizen, a document, or
 * the name with the mother's name and the birth date. Unset criteria don't restrict.
 */
data class PdqParameters(
    val identificadorLocal: String? = null,
    val cpf: String? = null,
    val cns: String? = null,
    val nome: String? = null,
    val nomeMae: String? = null,
    val dataNascimento: LocalDate? = null,
)

object PdqParametersBuilder {

    /** The search of the one citizen that this system sent under this id. */
    @JvmStatic
    fun buildPdqParametersIdUnico(uuid: String?) = PdqParameters(identificadorLocal = uuid)

    /** A document alone decides; otherwise the name, the mother's name and the birth date. */
    @JvmStatic
    fun buildPdqParameters(filtro: BuscaListaCidadaoCadsusInput) = when {
        // CPF is tried first: a form with both CPF and CNS searches by CPF alone, and a blank CPF
        // such as "  " falls through to CNS.
        !filtro.cpf.isNullOrBlank() -> PdqParameters(cpf = filtro.cpf)
        // With no document, the personal data go in exactly as given, even when null.
        !filtro.cns.isNullOrBlank() -> PdqParameters(cns = filtro.cns)
        else -> PdqParameters(nome = filtro.nome, nomeMae = filtro.nomeMae, dataNascimento = filtro.dataNascimento)
    }
}
