/*
 * Loads the stored inactivity period, in minutes, from the shared Configuracao store into a new
 * DTO for the form. ConfiguracaoInatividadeFormSave writes the same key back.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaPeriodoInatividadeDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoInatividadeFormLoad {

	@Autowired
	private Configuracao configuracao;

	public ConfiguracaoSegurancaPeriodoInatividadeDto execute() {
		ConfiguracaoSegurancaPeriodoInatividadeDto form = new ConfiguracaoSegurancaPeriodoInatividadeDto();
		form.setPeriodoInatividade(configuracao.get(Configuracao.periodoEmMinutosDeInatividade));
		return form;
	}

}
