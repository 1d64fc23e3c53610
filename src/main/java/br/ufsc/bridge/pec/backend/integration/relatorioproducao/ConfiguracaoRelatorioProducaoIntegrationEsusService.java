/*
 * One call gives all of the reports' configuration at once.
 */
package br.ufsc.bridge.pec.backend.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.module.relatorio.model.QuadroMesesFatorDTO;
import java.util.Map;

/**
 * What the production reports ask of the data warehouse; ConfiguracaoRelatorioProducaoIntegrationEsusFallbackService answers when no other implementation is present.
 */
public interface ConfiguracaoRelatorioProducaoIntegrationEsusService {

    /**
     * Keys are Integers whose meaning the implementation defines, and each key maps to one
     * QuadroMesesFatorDTO.
     */
    Map<Integer, QuadroMesesFatorDTO> load();
}
