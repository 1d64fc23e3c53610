/*
 * Provides a Spring component implementing RelatorioProducaoVacinacaoIntegrationEsusService with
 * five quadro methods, each throwing UnsupportedOperationException regardless of its filter. It
 * has no getQuadroTipoAtendimento, which makes its method set the smallest among the quadro
 * services in this package, but every member fails in the same way.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoVacinacaoIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RelatorioProducaoVacinacaoIntegrationEsusFallbackService
        implements RelatorioProducaoVacinacaoIntegrationEsusService {

    /**
     * The exception is thrown with no message and no cause, and no partial list is built
     * beforehand.
     */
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

    /**
     * Its different element type does not change the outcome.
     */
    @Override
    public List<RelatorioProducaoFaixaEtariaItemDto> getQuadroFaixaEtaria(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroLocalAtendimento(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }
}
