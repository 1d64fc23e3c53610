/*
 * Provides a Spring component implementing
 * RelatorioProducaoVisitaDomiciliarTerritorialIntegrationEsusService with thirteen quadro methods,
 * as many as the AtendimentoIndividual service. Each throws UnsupportedOperationException without
 * reading its filter or touching any field. Since nothing is stored between calls, the methods can
 * be invoked in any order, and whichever is called first ends in the exception.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoVisitaDomiciliarTerritorialIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RelatorioProducaoVisitaDomiciliarTerritorialIntegrationEsusFallbackService
        implements RelatorioProducaoVisitaDomiciliarTerritorialIntegrationEsusService {

    /**
     * No checked exception is declared, so the compiler does not force callers to handle this
     * failure.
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
     * Only this method here declares RelatorioProducaoFaixaEtariaItemDto elements.
     */
    @Override
    public List<RelatorioProducaoFaixaEtariaItemDto> getQuadroFaixaEtaria(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    /**
     * getQuadroTipoImovel and getQuadroDesfecho appear only on this interface among the services
     * in this package, and they throw like the shared quadros.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroTipoImovel(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroDesfecho(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    /**
     * The three MotivoVisita quadros are separate methods with identical bodies; none delegates to
     * getQuadroMotivoVisitaGeral.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroMotivoVisitaGeral(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroMotivoVisitaAcompanhamento(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroMotivoVisitaControleAmbientalVetorial(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroVisitaCompartilhada(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    /**
     * The last four quadros likewise return no data, and a caller iterating over all of them fails
     * at the first one.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroGlicemia(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroAntropometria(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroSinaisVitais(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

}
