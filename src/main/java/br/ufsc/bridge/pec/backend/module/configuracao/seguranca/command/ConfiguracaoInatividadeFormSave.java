/*
 * Writes the form's inactivity period into Configuracao under the key
 * ConfiguracaoInatividadeFormLoad reads, so a later load returns this value; no validation happens
 * here.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaPeriodoInatividadeDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoInatividadeFormSave {

	@Autowired
	private Configuracao configuracao;

	public void execute(ConfiguracaoSegurancaPeriodoInatividadeDto form) {
		configuracao.set(Configuracao.periodoEmMinutosDeInatividade, form.getPeriodoInatividade());
	}

}
