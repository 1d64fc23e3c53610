/*
 * Every method takes the same RelatorioProducaoFiltro and returns the rows of one table of the
 * home care production report. A report page therefore calls one method per table with a single
 * filter.
 */
package br.ufsc.bridge.pec.backend.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import java.util.List;

/**
 * What the production reports ask of the data warehouse; RelatorioProducaoAtendimentoDomiciliarIntegrationEsusFallbackService answers when no other implementation is present.
 */
public interface RelatorioProducaoAtendimentoDomiciliarIntegrationEsusService {

    List<RelatorioProducaoItemDto> getQuadroResumoProducao(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroTurno(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroSexo(RelatorioProducaoFiltro filtro);

    /**
     * The age-group table is the only one here with its own row type,
     * RelatorioProducaoFaixaEtariaItemDto. The other tables share RelatorioProducaoItemDto.
     */
    List<RelatorioProducaoFaixaEtariaItemDto> getQuadroFaixaEtaria(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroLocalAtendimento(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroTipoAtendimento(RelatorioProducaoFiltro filtro);
}
