/*
 * One call returns the whole historical series for the filter, as a list of
 * RelatorioSerieHistoricaResultDto.
 */
package br.ufsc.bridge.pec.backend.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioSerieHistoricaResultDto;
import java.util.List;

/**
 * What the production reports ask of the data warehouse; RelatorioSerieHistoricaIntegrationEsusFallbackService answers when no other implementation is present.
 */
public interface RelatorioSerieHistoricaIntegrationEsusService {

    /**
     * Takes the same filter type as the production report tables.
     */
    List<RelatorioSerieHistoricaResultDto> loadSerieHistorica(RelatorioProducaoFiltro filtro);
}
