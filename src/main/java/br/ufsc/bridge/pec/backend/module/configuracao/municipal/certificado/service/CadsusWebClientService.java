/*
 * Supplies the CADSUS-specific parts of the generic certificate web client service. It builds one
 * CadsusWebAuthClient per id and ignores the UF sigla. It treats a certificate as enabled only
 * when both its own flag and the global configuration allow it, and it provides the CADSUS message
 * map.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientConstants;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.InicializacaoCertificadoDto;
import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CadsusWebClientService extends WebClientCertificadoService<CadsusWebAuthClient> {
		
	public CadsusWebClientService(Configuracao configuracao, FilesWrapper filesWrapper) {
		super(configuracao, filesWrapper);
	}

	@Override
	protected CadsusWebAuthClient createWebClient(Long id, String ufSigla) {
		return new CadsusWebAuthClient(id);
	}

	@Override
	protected boolean isCertificadoHabilitado(InicializacaoCertificadoDto certificado) {
		// Both conditions must hold: a certificate marked for CADSUS is still skipped when the
		// global cadsusHabilitado setting is off.
		return certificado.isCadsusHabilitado() && configuracao.get(Configuracao.cadsusHabilitado);
	}
	
	@Override
	protected Map<WebClientMessagesKeys, String> getMessageMap() {
		return WebClientConstants.CADSUS_MESSAGES;
	}
}
