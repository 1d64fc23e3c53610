/*
 * Provides a Spring component implementing
 * RelatorioProducaoProcedimentosIndividualizadosIntegrationEsusService, in which all nine quadro
 * methods throw UnsupportedOperationException before doing any work. The class keeps no state and
 * reads no argument, so there is no required call order and no input that changes the outcome.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoProcedimentosIndividualizadosIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RelatorioProducaoProcedimentosIndividualizadosIntegrationEsusFallbackService
        implements RelatorioProducaoProcedimentosIndividualizadosIntegrationEsusService {

    /**
     * A caller cannot detect this failure in advance through the interface, since the exception is
     * raised only when a method is actually invoked.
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
     * Only this method declares RelatorioProducaoFaixaEtariaItemDto elements; the failure is the
     * same as for the others.
     */
    @Override
    public List<RelatorioProducaoFaixaEtariaItemDto> getQuadroFaixaEtaria(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroLocalAtendimento(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    /**
     * The four procedure quadros below all declare RelatorioProducaoItemDto lists, and none of
     * them returns even an empty one.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroOutrosProcedimentosSigtap(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroProcedimentosPequenasCirurgias(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroProcedimentosTesteRapido(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    /**
     * The last method ends the class with the same message-less exception.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroProcedimentosAdmMedicamentos(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

}
