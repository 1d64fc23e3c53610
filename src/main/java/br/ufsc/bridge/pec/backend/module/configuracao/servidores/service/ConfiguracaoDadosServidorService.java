/*
 * Saves the installation's server data by passing the GraphQL input to
 * ConfiguracaoDadosServidorSave inside one Spring transaction, and returns the form DTO that the
 * command builds.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.service;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.command.ConfiguracaoDadosServidorSave;
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.model.ConfiguracaoDadosServidorFormDto;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model.ConfiguracaoServidorEnderecoInstalacaoInput;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class ConfiguracaoDadosServidorService {

	private final ConfiguracaoDadosServidorSave configuracaoDadosServidorSave;

	/**
	 * Stores the installation's name and link. The installation calls it before anyone is logged in, with no principal.
	 */
	@Transactional
	public ConfiguracaoDadosServidorFormDto dadosServidorSave(ConfiguracaoServidorEnderecoInstalacaoInput input, UserPrincipal principal) {
		// Only the input reaches the command, so a null principal changes nothing; a runtime
		// exception from the command rolls back the whole transaction.
		return this.configuracaoDadosServidorSave.execute(input);
	}
}
