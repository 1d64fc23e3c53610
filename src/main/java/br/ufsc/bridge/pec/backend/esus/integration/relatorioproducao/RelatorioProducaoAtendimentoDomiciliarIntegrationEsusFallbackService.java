/*
 * Provides a Spring component implementing
 * RelatorioProducaoAtendimentoDomiciliarIntegrationEsusService, where each of the six quadro
 * methods rejects the call with UnsupportedOperationException. No method reads the filter, touches
 * state or returns a list, so a null filter ends the same way as a filled one. A caller that
 * requests several quadros in turn stops at the first one, because the exception is unchecked and
 * nothing here catches it.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoAtendimentoDomiciliarIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RelatorioProducaoAtendimentoDomiciliarIntegrationEsusFallbackService
        implements RelatorioProducaoAtendimentoDomiciliarIntegrationEsusService {

    @Override
    public List<RelatorioProducaoItemDto> getQuadroResumoProducao(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroTurno(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroSexo(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoFaixaEtariaItemDto> getQuadroFaixaEtaria(RelatorioProducaoFiltro filtro) {
        // getQuadroFaixaEtaria declares a distinct element type,
        // RelatorioProducaoFaixaEtariaItemDto, yet fails exactly like the methods declaring
        // RelatorioProducaoItemDto.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroLocalAtendimento(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroTipoAtendimento(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }
}
