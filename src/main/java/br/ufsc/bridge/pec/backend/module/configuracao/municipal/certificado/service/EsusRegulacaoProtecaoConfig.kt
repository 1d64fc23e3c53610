/*
 * Holds the concurrency limit, token failure window and timeouts for e-SUS Regulação calls, and
 * checks each value when an instance is built. The companion factory reads millisecond values from
 * the Bridge properties. It then converts them to Duration, so the constructor's checks also apply
 * to configured values.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas.EsusRegulacaoProperties
import java.time.Duration

/**
 * Limite de chamadas simultâneas, janela de falha de token e timeouts do e-SUS Regulação.
 *
 * Os valores são validados na construção: o limite e os timeouts devem ser positivos e a
 * janela de falha de token não pode ser negativa.
 */
data class EsusRegulacaoProtecaoConfig
    /**
     * Lets Java callers omit trailing arguments that have defaults.
     */
    @JvmOverloads
    constructor(
        val maxChamadasSimultaneas: Int = 6,
        val janelaFalhaToken: Duration = Duration.ofSeconds(30),
        val timeoutDisponibilidade: Duration = Duration.ofSeconds(5),
        val timeoutLeitura: Duration = Duration.ofSeconds(15),
        val timeoutTotalToken: Duration = TIMEOUT_TOTAL_TOKEN_PADRAO,
    ) {
        init {
            require(maxChamadasSimultaneas > 0) {
                "bridge.integracoes-externas.esus-regulacao.max-chamadas-simultaneas deve ser maior que zero (valor: $maxChamadasSimultaneas)"
            }
            // Zero passes this check, unlike the timeouts, so a zero-length window is accepted.
            require(!janelaFalhaToken.isNegative) {
                "bridge.integracoes-externas.esus-regulacao.janela-falha-token-ms não pode ser negativa (valor: ${janelaFalhaToken.toMillis()})"
            }
            require(timeoutDisponibilidade.positivo()) {
                "bridge.integracoes-externas.esus-regulacao.timeout-disponibilidade-ms deve ser maior que zero (valor: ${timeoutDisponibilidade.toMillis()})"
            }
            require(timeoutLeitura.positivo()) {
                "bridge.integracoes-externas.esus-regulacao.timeout-leitura-ms deve ser maior que zero (valor: ${timeoutLeitura.toMillis()})"
            }
            // The message names the field, not a property key, because de never passes this value,
            // so it keeps TIMEOUT_TOTAL_TOKEN_PADRAO.
            require(timeoutTotalToken.positivo()) {
                "timeoutTotalToken deve ser maior que zero (valor: $timeoutTotalToken)"
            }
        }

        companion object {
            val TIMEOUT_TOTAL_TOKEN_PADRAO: Duration = Duration.ofSeconds(30)

            private const val PREFIXO = "bridge.integracoes-externas.esus-regulacao"

            @JvmStatic
            fun de(bridgeProperties: BridgeProperties): EsusRegulacaoProtecaoConfig {
                // If either integracoesExternas or esusRegulacao is null, a new
                // EsusRegulacaoProperties supplies its own defaults.
                val properties =
                    bridgeProperties.integracoesExternas?.esusRegulacao
                        ?: EsusRegulacaoProperties()
                return EsusRegulacaoProtecaoConfig(
                    maxChamadasSimultaneas = properties.maxChamadasSimultaneas,
                    janelaFalhaToken = Duration.ofMillis(properties.janelaFalhaTokenMs),
                    timeoutDisponibilidade = Duration.ofMillis(properties.timeoutDisponibilidadeMs),
                    timeoutLeitura = Duration.ofMillis(properties.timeoutLeituraMs),
                )
            }

            /**
             * True only for strictly positive durations, so zero and negatives both give false.
             */
            private fun Duration.positivo(): Boolean = !isNegative && !isZero
        }
    }
