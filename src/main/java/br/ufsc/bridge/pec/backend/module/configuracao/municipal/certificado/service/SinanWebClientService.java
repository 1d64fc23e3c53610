/*
 * Sends requests to the SINAN integration API through the certificate client registered for a
 * municipality in the shared base-class map. Every operation except the health check goes through
 * executeWithActiveClient. That method checks the API_SINAN flag, looks up the municipality's
 * client under the read lock, and runs the call only if that client is active. If any check fails,
 * it returns a body-less CertificadoRecusado result. The health check skips the flag, the
 * certificate and the lookup: it builds a bare client with no municipality and calls it directly.
 * The training setting decides which base URL each client gets.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientConstants;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.InicializacaoCertificadoDto;
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanApiResultado;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.HealthSinanApiDto;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.NotificacaoSinanApiRequest;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaConsultaSinanApiDto;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaSinanApiDto;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.SinalSintomaSinanApiDto;
import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper;

import java.util.Map;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SinanWebClientService extends WebClientCertificadoService<SinanWebClient> {

	/**
	 * Base URL used when the training setting is on; the property overrides the default.
	 */
	@Value("${bridge.integracoes-externas.sinan.url-treinamento:https://sinan-integracao-hmg.bradebex.gov.br}")
	private String baseUrlHmg;
	@Value("${bridge.integracoes-externas.sinan.url-producao:https://sinan-integracao.bradebex.gov.br}")
	private String baseUrlProd;
	private final Flags flags;

	public SinanWebClientService(Configuracao configuracao, FilesWrapper filesWrapper, Flags flags) {
		super(configuracao, filesWrapper);
		this.flags = flags;
	}

	@Override
	protected SinanWebClient createWebClient(Long id, String ufSigla) {
		// The training setting is read on each creation, so clients built after it changes point
		// at the other base URL; ufSigla plays no part here.
		boolean treinamento = configuracao.get(Configuracao.treinamento);
		return new SinanWebClient(id, treinamento ? baseUrlHmg : baseUrlProd);
	}

	@Override
	protected boolean isCertificadoHabilitado(InicializacaoCertificadoDto certificado) {
		return certificado.isSinanHabilitado();
	}

	@Override
	protected Map<WebClientMessagesKeys, String> getMessageMap() {
		return WebClientConstants.SINAN_MESSAGES;
	}

	public SinanApiResultado<RespostaSinanApiDto> sendNotificacao(Long municipioId, String govBrToken, NotificacaoSinanApiRequest request) {
		return executeWithActiveClient(municipioId, client -> client.sendNotificacao(govBrToken, request));
	}

	public SinanApiResultado<RespostaSinanApiDto> updateNotificacao(Long municipioId, String govBrToken, String protocolo, NotificacaoSinanApiRequest request) {
		return executeWithActiveClient(municipioId, client -> client.updateNotificacao(govBrToken, protocolo, request));
	}

	public SinanApiResultado<RespostaConsultaSinanApiDto> getNotificacaoByProtocolo(Long municipioId, String govBrToken, String protocolo) {
		return executeWithActiveClient(municipioId, client -> client.getNotificacaoByProtocolo(govBrToken, protocolo));
	}

	public SinanApiResultado<RespostaConsultaSinanApiDto> findNotificacaoByProtocoloOrIdentificadorOrigem(Long municipioId, String govBrToken, String protocolo, String identificadorOrigem) {
		return executeWithActiveClient(municipioId,
				client -> client.findNotificacaoByProtocoloOrIdentificadorOrigem(govBrToken, protocolo, identificadorOrigem));
	}

	/**
	 * A fresh client has no service client until createWebServiceClient runs, so that call must
	 * come first; no certificate or auth client is involved.
	 */
	public SinanApiResultado<HealthSinanApiDto> checkHealth() {
		SinanWebClient client = createWebClient(null, null);
		client.createWebServiceClient();
		return client.checkHealth();
	}

	public SinanApiResultado<SinalSintomaSinanApiDto[]> getSinaisSintomas(Long municipioId, String govBrToken) {
		return executeWithActiveClient(municipioId, client -> client.getSinaisSintomas(govBrToken));
	}

	/**
	 * A disabled flag and a missing or inactive client produce the same CertificadoRecusado
	 * result, so callers cannot tell them apart.
	 */
	private <T> SinanApiResultado<T> executeWithActiveClient(Long municipioId, Function<SinanWebClient, SinanApiResultado<T>> operacao) {
		if (!isApiSinanHabilitada()) {
			return SinanApiResultado.semCorpo(SinanApiResultado.CertificadoRecusado.INSTANCE);
		}

		SinanWebClient client = findWebClient(municipioId);
		// The client is null if the municipality was never added, was removed, or was skipped at
		// initialization; it is inactive when its key or auth check did not succeed or an error
		// was recorded.
		if (client == null || !client.isActive()) {
			return SinanApiResultado.semCorpo(SinanApiResultado.CertificadoRecusado.INSTANCE);
		}

		return operacao.apply(client);
	}

	/**
	 * Taking the read lock keeps this lookup from seeing the map half rebuilt while
	 * initializeCertificados clears and refills it under the write lock.
	 */
	private SinanWebClient findWebClient(Long municipioId) {
		lock.readLock().lock();
		try {
			return getWebClients().get(municipioId);
		} finally {
			lock.readLock().unlock();
		}
	}

	private boolean isApiSinanHabilitada() {
		return flags.isEnabled(FlagPath.API_SINAN);
	}
}
