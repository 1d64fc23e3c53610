/*
 * Provides a Spring component for the production report configuration service whose single
 * operation, load, never returns a map and instead always throws UnsupportedOperationException.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.relatorioproducao.ConfiguracaoRelatorioProducaoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.module.relatorio.model.QuadroMesesFatorDTO;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoRelatorioProducaoIntegrationEsusFallbackService implements ConfiguracaoRelatorioProducaoIntegrationEsusService {

    @Override
    public Map<Integer, QuadroMesesFatorDTO> load() {
        // The exception carries no message, and there is no empty map a caller could fall back on.
        throw new UnsupportedOperationException();
    }
}
