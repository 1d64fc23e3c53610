/*
 * Two report statuses; TENTATIVAS_ERROS has ordinal 0 and ENVIADOS_SUCESSO has ordinal 1.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

enum class StatusRelatorioEnvioRndsEnum {
    TENTATIVAS_ERROS,
    ENVIADOS_SUCESSO
}
