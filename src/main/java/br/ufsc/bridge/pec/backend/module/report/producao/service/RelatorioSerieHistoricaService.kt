/*
 * Passes a production report filter straight to the e-SUS integration service and returns its
 * historical series results unchanged, with no validation of its own.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.service

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro
import br.ufsc.bridge.pec.backend.integration.model.RelatorioSerieHistoricaResultDto
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioSerieHistoricaIntegrationEsusService
import org.springframework.stereotype.Service

/**
 * The historical series of a production report, as the data warehouse's integration loads it.
 */
@Service
class RelatorioSerieHistoricaService(private val integration: RelatorioSerieHistoricaIntegrationEsusService) {

    fun loadSerieHistorica(filtro: RelatorioProducaoFiltro): Collection<RelatorioSerieHistoricaResultDto> =
        integration.loadSerieHistorica(filtro)
}
