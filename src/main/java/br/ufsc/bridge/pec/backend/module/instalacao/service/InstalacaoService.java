/*
 * Performs first-time installation and reports whether it has been done. instalar sets the active
 * flag, the installation type and default settings, then saves the professional with the new
 * password. It then creates the general-administrator role for that professional and saves the
 * server address data. Outside training mode it also registers a transmission link to the national
 * centralizer, and it returns the saved professional.
 */
package br.ufsc.bridge.pec.backend.module.instalacao.service;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.service.ConfiguracaoDadosServidorService;
import br.ufsc.bridge.pec.backend.module.instalacao.command.CriarAdministradorGeral;
import br.ufsc.bridge.pec.backend.module.instalacao.model.InstalacaoInputDto;
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkInsertDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.service.TransmissaoLinkService;
import br.ufsc.bridge.pec.backend.security.password.PasswordStorage;
import br.ufsc.bridge.pec.model.configuracao.TipoInstalacao;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class InstalacaoService {
	private final Configuracao configuracao;

	private final ProfissionalService profissionalService;

	private final ConfiguracaoDadosServidorService configuracaoDadosServidorService;

	private final TransmissaoLinkService linkService;

	private final CriarAdministradorGeral criarAdministradorGeral;

	/**
	 * Reads the flag that ativar sets to true during installation.
	 */
	public boolean ativado() {
		return this.configuracao.get(Configuracao.instalacaoAtiva);
	}

	/**
	 * By Spring's default rule, a runtime exception from any step rolls back this transaction's
	 * writes, while a checked exception such as the declared password one does not.
	 */
	@Transactional
	public Profissional instalar(InstalacaoInputDto form)
			throws PasswordStorage.CannotPerformOperationException {
		ativar(form.getTipoInstalacao());
		// The professional is saved before the role is created because the role uses the saved
		// professional as its owner.
		Profissional profissional = profissionalService.save(form.getProfissional(), form.getNovaSenha(), null);
		criarAdministradorGeral.execute(profissional);
		configuracaoDadosServidorService.dadosServidorSave(form.getDadosInstalacao(), null);
		this.configurarLinkCentralizadorNacional();
		return profissional;
	}

	private void ativar(TipoInstalacao tipoInstalacao) {
		this.configuracao.set(Configuracao.instalacaoAtiva, true);
		this.configuracao.set(Configuracao.tipoInstalacao, tipoInstalacao);
		gerarConfiguracoesPadrao();
	}

	private void gerarConfiguracoesPadrao() {
		this.configuracao.set(Configuracao.internetHabilitada, true);
		this.configuracao.set(Configuracao.cadsusHabilitado, true);
		this.configuracao.set(Configuracao.qtdRequisicoesSimultaneasPec, 16);
	}

	private void configurarLinkCentralizadorNacional() {
		// When the training flag is set, no link is inserted, so training installations do not
		// point at the national centralizer.
		if (!this.configuracao.get(Configuracao.treinamento)) {
			final TransmissaoLinkInsertDto dto = new TransmissaoLinkInsertDto();
			dto.setHostname("esusab.bradebex.gov.br");
			dto.setName("Centralizador Nacional");
			this.linkService.insertLink(dto, null);
		}
	}
	
}
