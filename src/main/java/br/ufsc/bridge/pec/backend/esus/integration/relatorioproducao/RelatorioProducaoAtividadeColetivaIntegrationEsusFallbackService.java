/*
 * Provides a Spring component implementing
 * RelatorioProducaoAtividadeColetivaIntegrationEsusService whose seven quadro methods all throw
 * UnsupportedOperationException. Among the quadro services in this package it alone has no
 * getQuadroSexo or getQuadroFaixaEtaria, and every method declares a list of
 * RelatorioProducaoItemDto, though none ever returns one.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoAtividadeColetivaIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RelatorioProducaoAtividadeColetivaIntegrationEsusFallbackService
        implements RelatorioProducaoAtividadeColetivaIntegrationEsusService {

    /**
     * No method reads its filter, so a null filter raises the same UnsupportedOperationException
     * as a valid one, not a NullPointerException.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroResumoProducao(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroTurno(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    /**
     * The quadros from here down belong only to this interface but behave identically to the two
     * above.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroProgramaSaudeEscola(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroAtividade(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroPublicoAlvo(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroTemasSaude(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroTemasReuniao(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

}
