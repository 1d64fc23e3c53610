/*
 * Stores the form's password-redefinition period in Configuracao under the key
 * ConfiguracaoRedefinicaoSenhaFormLoad reads, so the two commands round-trip one setting, passed
 * as is.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaRedefinicaoSenhaDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoRedefinicaoSenhaFormSave {

	@Autowired
	private Configuracao configuracao;

	public void execute(ConfiguracaoSegurancaRedefinicaoSenhaDto form) {
		configuracao.set(Configuracao.senhaPeriodoEmMesesParaRedefinir, form.getRedefinicaoSenha());
	}

}
