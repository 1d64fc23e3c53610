/*
 * Provides a Spring component implementing RelatorioSerieHistoricaIntegrationEsusService whose
 * only method, loadSerieHistorica, throws UnsupportedOperationException for any filter.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioSerieHistoricaResultDto;
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioSerieHistoricaIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RelatorioSerieHistoricaIntegrationEsusFallbackService
        implements RelatorioSerieHistoricaIntegrationEsusService {

    /**
     * The declared list of RelatorioSerieHistoricaResultDto is never produced, not even as an
     * empty list, and a null filter fails the same way as any other.
     */
    @Override
    public List<RelatorioSerieHistoricaResultDto> loadSerieHistorica(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

}
