/*
 * Provides a Spring component implementing
 * RelatorioProducaoAtendimentoIndividualIntegrationEsusService in which all thirteen quadro
 * methods throw UnsupportedOperationException. None reads the filter or holds state, so the result
 * depends neither on call order nor on whether the filter is null. The methods declare three
 * element types, RelatorioProducaoItemDto, RelatorioProducaoFaixaEtariaItemDto and
 * RelatorioProducaoExameItemDto, but no list of any of them is ever produced.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoExameItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import br.ufsc.bridge.pec.backend.integration.relatorioproducao.RelatorioProducaoAtendimentoIndividualIntegrationEsusService;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class RelatorioProducaoAtendimentoIndividualIntegrationEsusFallbackService
        implements RelatorioProducaoAtendimentoIndividualIntegrationEsusService {

    /**
     * Like every method below, the exception carries no message, so the stack trace is the only
     * clue to which quadro was requested.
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
     * The signature differs only in its element type; the behaviour is identical.
     */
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
     * The four ProblemasCondicoesAvaliadas variants have the same body as the earlier quadros;
     * none delegates to another, so each fails on its own.
     */
    @Override
    public List<RelatorioProducaoItemDto> getQuadroProblemasCondicoesAvaliadas(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroProblemasCondicoesAvaliadasDoencasTransmissiveis(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroProblemasCondicoesAvaliadasOutrosCiap(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoItemDto> getQuadroProblemasCondicoesAvaliadasOutrosCid(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    /**
     * The last three methods are typed with RelatorioProducaoExameItemDto, yet a caller still
     * receives the exception rather than an empty list it could render.
     */
    @Override
    public List<RelatorioProducaoExameItemDto> getQuadroExamesSolicitadosAvaliados(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoExameItemDto> getQuadroExamesTriagemNeonatal(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<RelatorioProducaoExameItemDto> getQuadroOutrosExamesSolicitadosAvaliadosSigtap(RelatorioProducaoFiltro filtro) {
        throw new UnsupportedOperationException();
    }

}
