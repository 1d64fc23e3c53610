/*
 * Filled by ConfiguracaoPerformanceService.load. The search flag sits in its own nested DTO, and
 * both fields are wrapper types that may be null.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.avancada.performance.model;

import lombok.Data;

/**
 * The performance settings: how many requests run at once and whether citizens can be searched by their properties.
 */
@Data
public class ConfiguracaoPerformanceFormDto {

	private Integer qtdRequisicoesSimultaneas;

	private ConfiguracaoBuscaCidadaoPorPropriedadesDto buscaCidadaoPorPropriedades;
}
