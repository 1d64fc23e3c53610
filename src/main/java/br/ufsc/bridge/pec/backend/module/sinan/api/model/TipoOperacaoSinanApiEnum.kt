package br.ufsc.bridge.pec.backend.module.sinan.api.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Tipos de operação da API SINAN; valores desconhecidos são lidos como DESCONHECIDO.
 */
enum class TipoOperacaoSinanApiEnum {
    /**
     * JSON carries these lowercase names, so renaming a constant keeps its wire value unchanged.
     */
    @JsonProperty("envio")
    ENVIO,
    @JsonProperty("correcao")
    CORRECAO,
    @JsonProperty("atualizacao")
    ATUALIZACAO,
    @JsonEnumDefaultValue
    DESCONHECIDO,
}
