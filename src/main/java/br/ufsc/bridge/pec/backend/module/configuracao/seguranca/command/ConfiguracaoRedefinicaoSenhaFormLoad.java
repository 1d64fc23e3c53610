/*
 * Builds the password-redefinition form by copying the stored period in months from Configuracao
 * into a fresh DTO. ConfiguracaoRedefinicaoSenhaFormSave writes the same key.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaRedefinicaoSenhaDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoRedefinicaoSenhaFormLoad {

	@Autowired
	private Configuracao configuracao;

	public ConfiguracaoSegurancaRedefinicaoSenhaDto execute() {
		ConfiguracaoSegurancaRedefinicaoSenhaDto form = new ConfiguracaoSegurancaRedefinicaoSenhaDto();
		form.setRedefinicaoSenha(configuracao.get(Configuracao.senhaPeriodoEmMesesParaRedefinir));
		return form;
	}

}
