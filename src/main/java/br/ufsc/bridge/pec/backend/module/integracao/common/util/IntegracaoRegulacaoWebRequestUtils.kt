/*
 * Provides the helpers that integration endpoints use to bound a requested time window and to turn
 * any failure into one of the integration exception types. resolvePeriodo is the only instance
 * member, since it needs the configured activation timestamp and the injected clock, while the
 * exception wrapper is static and can be called without a bean.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.util

import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoHttpForbidden
import br.ufsc.bridge.pec.backend.common.model.PeriodoDto
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.integracao.common.exception.IntegracaoInternalServerErrorException
import br.ufsc.bridge.pec.backend.module.integracao.common.exception.IntegracaoUUIDNotFoundException
import br.ufsc.bridge.pec.backend.module.integracao.common.exception.IntegracaoValidationException
import br.ufsc.bridge.pec.backend.validation.exception.ValidationException
import org.springframework.stereotype.Component
import java.time.Clock
import java.time.Instant

@Component
class IntegracaoRegulacaoWebRequestUtils(
    private val configuracao: Configuracao,
    private val clock: Clock
) {

    /**
     * The start is combined through DateUtils.max with the configured activation date-time, and
     * the end through DateUtils.min with the current instant from the injected Clock. The
     * validator compares these results to the raw inputs to detect adjustment.
     */
    fun resolvePeriodo(inicioPeriodo: Instant?, fimPeriodo: Instant?): PeriodoDto {
        return PeriodoDto(
            inicioPeriodoEm = DateUtils.max(
                inicioPeriodo,
                configuracao.get(Configuracao.dataHoraAtivacaoReguladora)
            ),
            fimPeriodoEm = DateUtils.min(fimPeriodo, Instant.now(clock))
        )
    }

    companion object {
        // Wraps any failure of the block in the matching integration exception
        @JvmStatic
        fun <T> runCatchingWithServerErrorResolution(block: () -> T): T {
            return try {
                block()
            } catch (e: Throwable) {
                // Throwable is caught, so Errors as well as Exceptions fall through to the
                // internal server error case; the original is always kept as the cause.
                throw when (e) {
                    is IntegracaoHttpForbidden -> IntegracaoHttpForbidden(e.message, e)
                    is ValidationException -> IntegracaoValidationException(e.message, e)
                    is IntegracaoUUIDNotFoundException -> IntegracaoUUIDNotFoundException(e.message, e)
                    else -> IntegracaoInternalServerErrorException(e.message, e)
                }
            }
        }
    }
}
