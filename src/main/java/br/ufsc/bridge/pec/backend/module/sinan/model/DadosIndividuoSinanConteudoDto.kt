/*
 * Carries individual and residence data for the sinan model as an immutable value, with equality,
 * hashCode, copy and toString generated from every constructor field.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.EscolaridadeSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.TipoDeficienciaSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.ZonaSinanEnum

/**
 * The four SimNaoSinanEnum flags and tiposDeficiencia are the only non-null fields, so callers
 * must always supply them, the list possibly empty; every other field accepts null, and semNumero
 * is a nullable Boolean kept separate from numero.
 */
data class DadosIndividuoSinanConteudoDto(
    val escolaridade: EscolaridadeSinanEnum?,
    val codigoOcupacao: String?,
    val codigoCnae: String?,
    val situacaoRua: SimNaoSinanEnum,
    val profissionalSaude: SimNaoSinanEnum,
    val privadoLiberdade: SimNaoSinanEnum,
    val possuiDeficiencia: SimNaoSinanEnum,
    val tiposDeficiencia: List<TipoDeficienciaSinanEnum>,
    val telefone: String?,
    val cep: String?,
    val codigoUfResidencia: String?,
    val codigoMunicipioResidencia: String?,
    val codigoRegiaoAdministrativa: String?,
    val bairro: String?,
    val logradouro: String?,
    val numero: String?,
    val semNumero: Boolean?,
    val complemento: String?,
    val zona: ZonaSinanEnum?,
    val codigoPaisResidencia: Int?
)
