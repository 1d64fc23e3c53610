/*
 * Maps the top-level import JSON, with TP_IMPORTACAO, CO_MUNICIPIO_IBGE, NU_VIGENCIA and
 * BENEFICIARIOS all marked required; TP_IMPORTACAO binds to an enum, and each BENEFICIARIOS
 * element becomes a JsonBeneficiarioBolsaFamiliaDto.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

import com.fasterxml.jackson.annotation.JsonProperty

data class JsonBolsaFamiliaDto(

    @JsonProperty(value = "TP_IMPORTACAO", required = true)
    val tipoImportacao: BolsaFamiliaTipoImportacaoEnum,

    @JsonProperty(value = "CO_MUNICIPIO_IBGE", required = true)
    val ibgeMunicipio: String,

    @JsonProperty(value = "NU_VIGENCIA", required = true)
    val vigencia: String,

    @JsonProperty(value = "BENEFICIARIOS", required = true)
    val beneficiarios: List<JsonBeneficiarioBolsaFamiliaDto>

)
