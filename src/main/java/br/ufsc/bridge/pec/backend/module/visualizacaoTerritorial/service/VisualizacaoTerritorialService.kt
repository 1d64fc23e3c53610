/*
 * Runs the territory CSV exports on another thread and keeps their failures from escaping. Each
 * public method wraps one generator call in a lambda and passes it to gerar, which runs it and
 * logs any exception as a warning. The caller gets Unit back as soon as the task is handed off.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import org.slf4j.LoggerFactory
import org.springframework.scheduling.annotation.Async
import org.springframework.stereotype.Service

/**
 * The territory's CSV exports, made apart from the request: the file is stored as a temporary file and its end is
 * published to the user (see VisualizacaoTerritorialCsvGenerator), so the request answers at once.
 */
@Service
class VisualizacaoTerritorialService(private val csvGenerator: VisualizacaoTerritorialCsvGenerator) {

    private val logger = LoggerFactory.getLogger(VisualizacaoTerritorialService::class.java)

    @Async
    fun gerarCSVAsync(input: TerritorioMicroareaQueryInput, userPrincipal: UserPrincipal) =
        gerar { csvGenerator.gerarCsvTerritorio(input, userPrincipal) }

    /**
     * The ids become a set before generation, so an id repeated in the list is passed on once.
     */
    @Async
    fun gerarCSVVisitasAsync(imoveisIds: List<Long>, userPrincipal: UserPrincipal) =
        gerar { csvGenerator.gerarCsvTerritorioVisitas(imoveisIds.toSet(), userPrincipal) }

    /** A failure has already marked the file and told the user; here it is only logged, as no request waits for it. */
    private fun gerar(geracao: () -> Unit) {
        try {
            geracao()
        } catch (e: Exception) {
            // Only the message is logged, not the stack trace, so a failure with a null message
            // logs as null.
            logger.warn("Exportação do território em CSV terminou com erro: {}", e.message)
        }
    }
}
