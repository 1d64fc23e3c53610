/*
 * Each method takes one RelatorioProducaoFiltro and returns one table of the collective activities
 * report as RelatorioProducaoItemDto rows. Unlike the care reports, it has no sex table and no
 * age-group table.
 */
package br.ufsc.bridge.pec.backend.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import java.util.List;

/**
 * What the production reports ask of the data warehouse; RelatorioProducaoAtividadeColetivaIntegrationEsusFallbackService answers when no other implementation is present.
 */
public interface RelatorioProducaoAtividadeColetivaIntegrationEsusService {

    List<RelatorioProducaoItemDto> getQuadroResumoProducao(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroTurno(RelatorioProducaoFiltro filtro);

    /**
     * From here on the tables are specific to collective activities: the school health program,
     * activity type, target audience, health topics and meeting topics.
     */
    List<RelatorioProducaoItemDto> getQuadroProgramaSaudeEscola(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroAtividade(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroPublicoAlvo(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroTemasSaude(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroTemasReuniao(RelatorioProducaoFiltro filtro);
}
