package br.ufsc.bridge.pec.backend.module.sinan.api.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

/**
 * Status de uma notificação SINAN; valores desconhecidos são lidos como DESCONHECIDO.
 */
enum class StatusNotificacaoSinanApiEnum {
    RECEBIDA,
    PROCESSANDO,
    INTEGRADA,
    REJEITADA,
    FALHA,
    /**
     * Jackson falls back here only when READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled.
     */
    @JsonEnumDefaultValue
    DESCONHECIDO,
}
