/*
 * Holds one individual's schooling, occupation, social-condition flags, disability types and
 * residence address as immutable values, with no logic of its own; as a data class it compares,
 * hashes and copies by field values.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.EscolaridadeSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.TipoDeficienciaSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.ZonaSinanEnum

/**
 * Every field except tiposDeficiencia is nullable, so any answer may be missing; tiposDeficiencia
 * is a non-null list that can still be empty. Occupation, economic activity, municipality and
 * country are referenced only by Long ids.
 */
data class DadosIndividuoSinanInput(
    val escolaridade: EscolaridadeSinanEnum?,
    val ocupacaoId: Long?,
    val ocupacaoNaoSeAplica: Boolean?,
    val nuncaTrabalhou: Boolean?,
    val atividadeEconomicaCnaeId: Long?,
    val situacaoRua: SimNaoSinanEnum?,
    val profissionalSaude: SimNaoSinanEnum?,
    val pessoaPrivadaLiberdade: SimNaoSinanEnum?,
    val pessoaDeficiente: SimNaoSinanEnum?,
    val tiposDeficiencia: List<TipoDeficienciaSinanEnum>,
    val cep: String?,
    val municipioResidenciaId: Long?,
    val codigoRegiaoAdministrativa: String?,
    val bairro: String?,
    val logradouro: String?,
    val numero: String?,
    val semNumero: Boolean?,
    val complemento: String?,
    val telefone: String?,
    val zona: ZonaSinanEnum?,
    val paisResidenciaId: Long?
)
