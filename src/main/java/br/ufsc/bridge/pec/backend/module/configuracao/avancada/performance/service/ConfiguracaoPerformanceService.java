/*
 * Builds the performance form from the installation configuration. The simultaneous-request count
 * and the citizen property-search flag are read from Configuracao and copied into a new form.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.avancada.performance.service;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.avancada.performance.model.ConfiguracaoBuscaCidadaoPorPropriedadesDto;
import br.ufsc.bridge.pec.backend.module.configuracao.avancada.performance.model.ConfiguracaoPerformanceFormDto;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ConfiguracaoPerformanceService {

	private final Configuracao configuracao;

	/**
	 * Reads the settings afresh on every call.
	 */
	public ConfiguracaoPerformanceFormDto load() {
		final ConfiguracaoPerformanceFormDto form = new ConfiguracaoPerformanceFormDto();
		form.setQtdRequisicoesSimultaneas(this.configuracao.get(Configuracao.qtdRequisicoesSimultaneasPec));
		// The flag goes into its own DTO through that DTO's one-argument constructor, because the
		// form nests it.
		form.setBuscaCidadaoPorPropriedades(
				new ConfiguracaoBuscaCidadaoPorPropriedadesDto(this.configuracao.get(Configuracao.buscaCidadaoPorPropriedades)));
		return form;
	}
}
