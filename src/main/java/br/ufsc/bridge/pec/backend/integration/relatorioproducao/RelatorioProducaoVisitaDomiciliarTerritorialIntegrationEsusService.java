/*
 * Each method takes one RelatorioProducaoFiltro and returns one table of the home and territorial
 * visit report. It shares the summary, shift, sex and age-group tables with the care reports but
 * has no care-location table. Only the age-group table uses RelatorioProducaoFaixaEtariaItemDto.
 */
package br.ufsc.bridge.pec.backend.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFaixaEtariaItemDto;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro;
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoItemDto;
import java.util.List;

/**
 * What the production reports ask of the data warehouse; RelatorioProducaoVisitaDomiciliarTerritorialIntegrationEsusFallbackService answers when no other implementation is present.
 */
public interface RelatorioProducaoVisitaDomiciliarTerritorialIntegrationEsusService {

    List<RelatorioProducaoItemDto> getQuadroResumoProducao(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroTurno(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroSexo(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoFaixaEtariaItemDto> getQuadroFaixaEtaria(RelatorioProducaoFiltro filtro);

    /**
     * These are visit-specific tables: the kind of property visited and the outcome of the visit.
     */
    List<RelatorioProducaoItemDto> getQuadroTipoImovel(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroDesfecho(RelatorioProducaoFiltro filtro);

    /**
     * Visit reasons are split into three tables: general, follow-up, and environmental or vector
     * control.
     */
    List<RelatorioProducaoItemDto> getQuadroMotivoVisitaGeral(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroMotivoVisitaAcompanhamento(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroMotivoVisitaControleAmbientalVetorial(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroVisitaCompartilhada(RelatorioProducaoFiltro filtro);

    /**
     * Measurements taken on the visit are blood glucose, anthropometry and vital signs, one table
     * each.
     */
    List<RelatorioProducaoItemDto> getQuadroGlicemia(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroAntropometria(RelatorioProducaoFiltro filtro);

    List<RelatorioProducaoItemDto> getQuadroSinaisVitais(RelatorioProducaoFiltro filtro);
}
