/*
 * Saves the form's login-attempt count into Configuracao under loginNumeroTentativas, the key the
 * matching load command reads, so the next load reflects this value.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaTentativasLoginDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoTentativasLoginFormSave {

	@Autowired
	private Configuracao configuracao;

	public void execute(ConfiguracaoSegurancaTentativasLoginDto form) {
		configuracao.set(Configuracao.loginNumeroTentativas, form.getTentativasLogin());
	}

}
