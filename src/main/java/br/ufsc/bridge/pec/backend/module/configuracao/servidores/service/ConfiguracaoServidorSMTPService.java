/*
 * Tells whether the SMTP server setting is active by delegating to the
 * ConfiguracaoServidorSMTPAtivo command; the boxed Boolean is passed through unchanged, and no
 * default is applied here.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.service;

import br.ufsc.bridge.pec.backend.module.configuracao.servidores.command.ConfiguracaoServidorSMTPAtivo;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ConfiguracaoServidorSMTPService {

	private final ConfiguracaoServidorSMTPAtivo configuracaoServidorSMTPAtivo;

	/**
	 * True when the newest saved SMTP server is active.
	 */
	public Boolean isAtivo() {
		return this.configuracaoServidorSMTPAtivo.isAtivo();
	}
}
