/*
 * Immutable carrier for one person's notification data: schooling, occupation, yes/no markers,
 * disability types, residence address, phone and zone. It holds no logic; as a Kotlin data class
 * it gets value-based equals, hashCode and copy, so two instances with the same fields compare
 * equal.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.EscolaridadeSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.TipoDeficienciaSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.ZonaSinanEnum

/**
 * Only ocupacaoNaoSeAplica and the three trailing ids have defaults, so every other parameter must
 * be passed, even as null. Because the defaulted flag sits mid-list, a caller that omits it must
 * pass the later arguments by name. The disability list is non-null and cannot be left out.
 */
data class DadosIndividuoSinanDto(
        val escolaridade: EscolaridadeSinanEnum?,
        val codigoOcupacao: String?,
        val ocupacao: String?,
        /** Flag "nao se aplica" para o campo ocupacao. */
        val ocupacaoNaoSeAplica: Boolean = false,
        val codigoAtividadeEconomicaCnae: String?,
        val situacaoRua: SimNaoSinanEnum?,
        val profissionalSaude: SimNaoSinanEnum?,
        val pessoaPrivadaLiberdade: SimNaoSinanEnum?,
        val pessoaDeficiente: SimNaoSinanEnum?,
        val tiposDeficiencia: List<TipoDeficienciaSinanEnum>,
        val cep: String?,
        val codigoUfResidencia: String?,
        val siglaUfResidencia: String?,
        val codigoMunicipioResidencia: String?,
        val municipioResidencia: String?,
        val codigoRegiaoAdministrativa: String?,
        val bairro: String?,
        val logradouro: String?,
        val numero: String?,
        val complemento: String?,
        val telefone: String?,
        val zona: ZonaSinanEnum?,
        val ocupacaoId: Long? = null,
        val municipioResidenciaId: Long? = null,
        val paisResidenciaId: Long? = null
)
