/*
 * Runs a Spring scheduled job that hands all deletion of expired files to ArquivoDeleteService,
 * annotated with Measured under the name AnexoArquivo:deleteExpired.
 */
package br.ufsc.bridge.pec.backend.module.arquivo

import br.ufsc.bridge.pec.backend.app.config.graflux.aspect.Measured
import br.ufsc.bridge.pec.backend.module.arquivo.service.ArquivoDeleteService
import org.springframework.scheduling.annotation.Scheduled
import org.springframework.stereotype.Component

/**
 * Scheduler diário que apaga os arquivos expirados.
 */
@Component
class ArquivoCleanupScheduler(
    private val arquivoDeleteService: ArquivoDeleteService,
) {
    /**
     * The cron fields are second 0, minute 0, hour 3, any day of month, every month and every
     * weekday; with no zone set, Spring uses the server's default time zone.
     */
    @Measured(operationName = "AnexoArquivo:deleteExpired")
    @Scheduled(cron = "0 0 3 ? * * ") // todo dia as 3am
    fun deleteExpiredArquivos() {
        arquivoDeleteService.deleteExpired()
    }
}
