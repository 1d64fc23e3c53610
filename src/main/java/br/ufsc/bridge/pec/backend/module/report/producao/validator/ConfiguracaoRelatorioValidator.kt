/*
 * Reads the month cap for the given number of tables from the integration's configuration. It adds
 * at most one error to the Validator it receives and returns that same Validator.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.validator

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.ConfiguracaoRelatorioProducaoIntegrationEsusService
import br.ufsc.bridge.pec.backend.module.relatorio.enums.RelatorioFichasConfiguracaoEnum
import br.ufsc.bridge.pec.backend.validation.Validator
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import org.springframework.stereotype.Component

/**
 * The more tables a production report asks at once, the shorter the period it may span: the configuration (by number
 * of tables) gives the most months.
 */
@Component
class ConfiguracaoRelatorioValidator(private val configuracao: ConfiguracaoRelatorioProducaoIntegrationEsusService) {

    fun validate(
        errors: Validator<RelatorioProducaoFiltro>,
        inicio: LocalDate?,
        fim: LocalDate?,
        tipoRelatorio: RelatorioFichasConfiguracaoEnum,
        numeroQuadros: Int,
    ): Validator<RelatorioProducaoFiltro> {
        // A missing date is reported by RelatorioProducaoFiltroValidator's required checks, so
        // nothing is added here.
        if (inicio == null || fim == null) return errors
        // A table count with no configured entry means no cap.
        val meses = configuracao.load()[numeroQuadros]?.meses ?: return errors
        // Both ends move to the first day of their month and both months count: 15 Jan to 3 Mar
        // gives between = 2, plus 1 = 3, so a cap of 2 rejects it.
        if (ChronoUnit.MONTHS.between(inicio.withDayOfMonth(1), fim.withDayOfMonth(1)) + 1 > meses) {
            errors.fieldError(RelatorioProducaoFiltro::fim, "O período do relatório de ${tipoRelatorio.name.lowercase()} com $numeroQuadros quadros não pode passar de $meses meses.")
        }
        return errors
    }
}
