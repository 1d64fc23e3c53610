/*
 * Carries one record's id together with a set of optional personal fields. Each of these fields is
 * nullable, so any subset of them can be present or absent.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

import br.ufsc.bridge.pec.model.enums.Sexo
import java.time.LocalDate

/**
 * Only id is required. Every other property defaults to null, so callers can build an instance
 * with named arguments, and data class equality compares all twenty properties.
 */
data class CamposObrigatoriosCadastroIndividualDto(
    val id: Long,
    val nome: String? = null,
    val sexo: Sexo? = null,
    val cpf: String? = null,
    val cns: String? = null,
    val portariaNaturalizacao: String? = null,
    val telefoneCelular: String? = null,
    val idNacionalidade: Long? = null,
    val idRacaCor: Long? = null,
    val idEtnia: Long? = null,
    val idLocalidadeNascimento: Long? = null,
    val idPaisNascimento: Long? = null,
    val dataNascimento: LocalDate? = null,
    val dataNaturalizacao: LocalDate? = null,
    val dataEntradaBrasil: LocalDate? = null,
    val nomePai: String? = null,
    val desconheceNomePai: Boolean? = null,
    val nomeMae: String? = null,
    val desconheceNomeMae: Boolean? = null,
    val isCidadaoAldeado: Boolean? = null
)
