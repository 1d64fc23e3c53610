/*
 * Provides a Spring component implementing
 * RelatorioProducaoAtendimentoOdontoIntegrationEsusService with eight quadro methods, each of
 * which throws UnsupportedOperationException on every call. The filter argument is ignored, the
 * class has no fields and nothing is cached, so repeated or concurrent calls all behave alike.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoAtendimentoOdontoIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RelatorioProducaoAtendimentoOdontoIntegrationEsusFallbackService
        implements RelatorioProducaoAtendimentoOdontoIntegrationEsusService {

    /**
     * The exception is unchecked, so it propagates to whatever invoked the report unless that code
     * catches UnsupportedOperationException or one of its supertypes.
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

    @Override
    public List<RelatorioProducaoFaixaEtariaItemDto> getQuadroFaixaEtaria(RelatorioProducaoFiltro filtro) {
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

    /**
     * getQuadroProcedimento and getQuadroOutrosProcedimentos are declared here in addition to the
     * six quadros also found in the AtendimentoDomiciliar service, and they throw the same way.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroProcedimento(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroOutrosProcedimentos(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

}
