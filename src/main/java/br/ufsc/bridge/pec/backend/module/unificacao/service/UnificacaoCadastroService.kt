/*
 * Runs the duplicated-records CSV report for a user on a dedicated thread pool and returns to the
 * caller without waiting.
 */
package br.ufsc.bridge.pec.backend.module.unificacao.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.unificacao.generator.ExportarCadastrosDuplicadosReportGenerator
import org.springframework.stereotype.Service
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor

@Service
class UnificacaoCadastroService(
    private val reportThreadPool: ThreadPoolExecutor,
    private val reportGenerator: ExportarCadastrosDuplicadosReportGenerator
) {

    fun exportarCSV(userPrincipal: UserPrincipal) {
        // The returned future is dropped, so the result of generateCsv and any exception it throws
        // stay on the pool thread.
        CompletableFuture.supplyAsync(
            { reportGenerator.generateCsv(userPrincipal) }, reportThreadPool
        )
    }

}
