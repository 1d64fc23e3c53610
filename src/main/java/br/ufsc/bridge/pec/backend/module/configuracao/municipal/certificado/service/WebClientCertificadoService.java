/*
 * Keeps a map from municipality id to certificate client, built from credentials that name a key
 * file under the "chaves" directory. It turns setup failures into error text taken from the
 * subclass's message map. initializeCertificados rebuilds the whole map, add and addInterno
 * register and authenticate a single client, and validateConnection authenticates without
 * registering. Map rebuilds, insertions and removals take the write lock; lookups and token
 * fetches take the read lock. Subclasses supply how a client is constructed, which configurations
 * are enabled, and the messages.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys.CERTIFICADO_RECUSADO;
import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys.FALHA_CONEXAO;
import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys.FALHA_ENCONTRAR_CERTIFICADO;
import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys.FALHA_VALIDAR_CERTIFICADO;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientConstants;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.exception.ConfiguracaoCertificadoException;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.CredenciaisCertificadoDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.InicializacaoCertificadoDto;
import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper;

import io.netty.channel.ConnectTimeoutException;
import io.netty.handler.timeout.ReadTimeoutException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.reactive.function.client.WebClientResponseException;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;

@RequiredArgsConstructor
public abstract class WebClientCertificadoService<T extends WebClientCertificado> {

	private static final Logger log = LoggerFactory.getLogger(WebClientCertificadoService.class);

	protected final Configuracao configuracao;
	private final FilesWrapper filesWrapper;

	@Getter
	private final Map<Long, T> webClients = new ConcurrentHashMap<>();
	/**
	 * The lock is reentrant, so initializeCertificados can call addInterno, which takes the write
	 * lock again on the same thread.
	 */
	protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * Auth URLs from settings, defaulting to the shared constants; createWebClientComAuth copies
	 * them into each new client.
	 */
	@Value("${bridge.integracoes-externas.certificado.auth.url-treinamento:" + WebClientConstants.AUTH_BASE_URL_HMG + "}")
	private String authUrlHmg;

	@Value("${bridge.integracoes-externas.certificado.auth.url-producao:" + WebClientConstants.AUTH_BASE_URL_PROD + "}")
	private String authUrlProd;

	public void initializeCertificados(List<InicializacaoCertificadoDto> configuracoesCertificado) {
		lock.writeLock().lock();
		try {
			// Clearing first means a municipality left out of the list, or no longer enabled,
			// loses its client.
			webClients.clear();
			configuracoesCertificado.forEach(certificado -> {
				if (isCertificadoHabilitado(certificado)) {
					addInterno(certificado.getCredenciais());
				}
			});
		} finally {
			lock.writeLock().unlock();
		}
	}

	public boolean isActive(Long municipioId) {
		lock.readLock().lock();
		try {
			T webClient = webClients.get(municipioId);
			return webClient != null && webClient.isActive();
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Returns null when a token is obtained, otherwise one message from the map. A missing key
	 * file is recognised by comparing the stored error with that message, so no token request is
	 * sent in that case.
	 */
	public String validateSslToken(Long municipioId) {
		lock.readLock().lock();
		String message = null;
		Map<WebClientMessagesKeys, String> validationMessages = getMessageMap();
		try {
			T webClient = webClients.get(municipioId);
			if (validationMessages.get(FALHA_ENCONTRAR_CERTIFICADO)
					.equals(webClient.getError())) {
				message = validationMessages.get(FALHA_ENCONTRAR_CERTIFICADO);
			} else if (webClient.sslToken() == null) {
				message = validationMessages.get(FALHA_VALIDAR_CERTIFICADO);
			}
		} catch (WebClientResponseException e) {
			if (HttpStatus.UNAUTHORIZED.equals(e.getStatusCode())) {
				message = validationMessages.get(CERTIFICADO_RECUSADO);
			} else {
				message = validationMessages.get(FALHA_CONEXAO);
			}
		} catch (ReadTimeoutException e) {
			message = validationMessages.get(FALHA_CONEXAO);
		} catch (Exception e) {
			// A connect timeout reaches here wrapped in another exception, so its cause is
			// inspected.
			if (e.getCause() instanceof ConnectTimeoutException) {
				message = validationMessages.get(FALHA_CONEXAO);
			} else {
				message = validationMessages.get(FALHA_VALIDAR_CERTIFICADO);
			}
		} finally {
			lock.readLock().unlock();
		}
		return message;
	}

	/**
	 * The client is placed in the map before authentication, so a failed one stays registered with
	 * its error while this throws.
	 */
	public T add(CredenciaisCertificadoDto credenciais) {
		T webClient = addInterno(credenciais);
		if (!webClient.isActive()) {
			throw new ConfiguracaoCertificadoException(webClient.getError());
		}
		return webClient;
	}

	protected T addInterno(CredenciaisCertificadoDto credenciais) {
		// The client is built outside the lock; only registration and authentication run under the
		// write lock.
		T webClient = createWebClientComAuth(credenciais.getLocalidadeId(), credenciais.getUfSigla());
		boolean treinamento = configuracao.get(Configuracao.treinamento);
		// The path is relative, e.g. a certificate named "a.p12" resolves to chaves/a.p12 under
		// the working directory.
		Path path = Paths.get("chaves" + File.separator + credenciais.getNomeCertificado());
		lock.writeLock().lock();
		try {
			createWebAuthClient(path, webClient, credenciais.getSenhaCertificado(), credenciais.getLocalidadeId(), treinamento, false);
		} finally {
			lock.writeLock().unlock();
		}
		return webClient;
	}

	public T validateConnection(CredenciaisCertificadoDto credenciais) {
		T webClient = createWebClientComAuth(credenciais.getLocalidadeId(), credenciais.getUfSigla());
		boolean treinamento = configuracao.get(Configuracao.treinamento);
		Path path = Paths.get("chaves" + File.separator + credenciais.getNomeCertificado());
		// A null id and isOnlyAuth true keep this client out of the map, and whether it counts as
		// validated depends on a live token fetch.
		createWebAuthClient(path, webClient, credenciais.getSenhaCertificado(), null, treinamento, true);
		return webClient;
	}

	protected final void createWebAuthClient(Path path, T webClient, String password, Long municipioId, boolean treinamento, boolean isOnlyAuth) {
		Map<WebClientMessagesKeys, String> validationMessages = getMessageMap();

		try {
			
			// Registration happens before any check can fail, so every failure below leaves a
			// registered client whose error makes isActive false.
			if (!isOnlyAuth) {
				webClients.put(municipioId, webClient);
				webClient.setInclusaoCertificado(filesWrapper.readAttributes(path, BasicFileAttributes.class).creationTime()
						.toInstant());
			}
			
			// Boolean.TRUE.equals treats an unset setting as disabled; the client then keeps this
			// error and never loads its key.
			if (!Boolean.TRUE.equals(configuracao.get(Configuracao.internetHabilitada))) {
				webClient.setError("Não pode ser habilitado sem conexão com a internet.");
				return;
			}

			// The stream is closed once the key is loaded; the built clients do not need the file
			// afterwards.
			try (FileInputStream file = new FileInputStream(path.toAbsolutePath().toString())) {
				webClient.createWebAuthClient(file, password, treinamento, isOnlyAuth);
			}
		} catch (WebClientResponseException e) {
			if (HttpStatus.UNAUTHORIZED.equals(e.getStatusCode())) {
				webClient.setError(validationMessages.get(CERTIFICADO_RECUSADO));
			} else {
				webClient.setError(validationMessages.get(FALHA_CONEXAO));
			}
			log.error(webClient.getError(), e);
		} catch (ReadTimeoutException e) {
			// Read timeouts get the connection-failure message but are not logged.
			webClient.setError(validationMessages.get(FALHA_CONEXAO));
		} catch (GeneralSecurityException e) {
			webClient.setError("Certificado inválido.");
			log.error(webClient.getError(), e);
		} catch (FileNotFoundException e) {
			webClient.setError(validationMessages.get(FALHA_ENCONTRAR_CERTIFICADO));
			log.error(webClient.getError(), e);
		} catch (IOException e) {
			// Any other IO failure, including a keystore load rejected for a bad password, gets
			// this message.
			webClient.setError("Senha incorreta ou certificado corrompido.");
			log.error(webClient.getError(), e);
		} catch (Exception e) {
			if (e.getCause() instanceof ConnectTimeoutException) {
				webClient.setError(validationMessages.get(FALHA_CONEXAO));
			} else {
				webClient.setError(validationMessages.get(FALHA_VALIDAR_CERTIFICADO));
				log.error(webClient.getError(), e);
			}
		}
	}

	/**
	 * Holds the write lock so the removal cannot interleave with a rebuild or a registration.
	 */
	public void remove(Long municipioId) {
		lock.writeLock().lock();
		try {
			getWebClients().remove(municipioId);
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * May trigger a blocking token fetch while the read lock is held.
	 */
	public String getSslToken(Long localidadeId) {
		lock.readLock().lock();
		try {
			T webClient = getWebClients().get(localidadeId);
			return webClient.sslToken();
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * A client whose service names no auth server of its own authenticates against the one of the settings.
	 */
	private T createWebClientComAuth(Long id, String ufSigla) {
		T webClient = createWebClient(id, ufSigla);
		// An auth URL is replaced by the configured one only when it still equals the shared
		// default; a URL the subclass changed at creation gets null and is kept.
		webClient.setAuthUrls(
				WebClientConstants.AUTH_BASE_URL_HMG.equals(webClient.getAuthBaseURLHmg()) ? authUrlHmg : null,
				WebClientConstants.AUTH_BASE_URL_PROD.equals(webClient.getAuthBaseURLProd()) ? authUrlProd : null);
		return webClient;
	}

	/**
	 * Receives a null id and ufSigla when a client is built only for a health check.
	 */
	protected abstract T createWebClient(Long id, String ufSigla);

	protected abstract boolean isCertificadoHabilitado(InicializacaoCertificadoDto certificado);

	protected abstract Map<WebClientMessagesKeys, String> getMessageMap();
}
