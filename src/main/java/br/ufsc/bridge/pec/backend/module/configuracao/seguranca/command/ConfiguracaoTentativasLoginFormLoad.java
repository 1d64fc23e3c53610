/*
 * Reads the configured number of login attempts from Configuracao and wraps it in a new
 * ConfiguracaoSegurancaTentativasLoginDto; the matching save command writes the same key.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaTentativasLoginDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoTentativasLoginFormLoad {

	@Autowired
	private Configuracao configuracao;

	public ConfiguracaoSegurancaTentativasLoginDto execute() {
		ConfiguracaoSegurancaTentativasLoginDto form = new ConfiguracaoSegurancaTentativasLoginDto();
		form.setTentativasLogin(configuracao.get(Configuracao.loginNumeroTentativas));
		return form;
	}

}
