/*
 * Holds one municipality's pair of HTTP clients: an auth client that presents a PKCS#12 key over
 * TLS to fetch short-lived tokens, and a service client aimed at the API base URL.
 * createWebAuthClient loads the key, records the certificate's expiry, builds the auth client and
 * marks the key active. handleAuthValidate then decides whether the setup counts as validated.
 * isActive needs the key flag, the validation flag and no recorded error. sslToken caches the
 * fetched token and refetches it shortly before it runs out.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import io.netty.channel.ChannelOption;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.timeout.ReadTimeoutHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.client.WebClient;

import lombok.Getter;
import lombok.Setter;
import reactor.core.publisher.Mono;
import reactor.netty.http.client.HttpClient;

@Getter
@Setter
public abstract class WebClientCertificado {

	private static final Logger log = LoggerFactory.getLogger(WebClientCertificado.class);

	protected final Long municipioId;
	protected final String tokenUri;
	protected Instant validadeCertificado;
	protected Instant inclusaoCertificado;
	protected String error;
	protected final String baseUrl;
	protected WebClient webAuthClient;
	protected WebClient webServiceClient;
	protected String sslToken;
	/**
	 * Both flags stay false until createWebAuthClient reaches the matching step, so a client whose
	 * setup threw reports inactive.
	 */
	protected Boolean keyActive = false;
	protected Boolean authValidate = false;
	protected String authBaseURLHmg = "https://ehr-auth-hmg.bradebex.gov.br";
	protected String authBaseURLProd = "https://ehr-auth.bradebex.gov.br";
	/**
	 * Epoch milliseconds after which sslToken refetches; 0 forces a fetch on the first call.
	 */
	private long expires = 0;

	protected WebClientCertificado(Long municipioId, String tokenUri, String baseUrl) {
		this.baseUrl = baseUrl;
		this.municipioId = municipioId;
		this.tokenUri = tokenUri;
	}

	/**
	 * A null argument keeps the current default, so callers can override only one environment.
	 */
	public void setAuthUrls(String hmg, String prod) {
		if (hmg != null) {
			this.authBaseURLHmg = hmg;
		}
		if (prod != null) {
			this.authBaseURLProd = prod;
		}
	}

	public boolean isActive() {
		return keyActive && authValidate && error == null;
	}

	public String sslToken() {
		// Example: a token fetched at time t with expires 60000 is reused until t+55000. A failed
		// fetch is logged and swallowed, leaving sslToken null and expires 0, so the next call
		// tries again; the fetch blocks the calling thread.
		if (System.currentTimeMillis() > expires) {
			SslToken token = webAuthClient.get().uri(tokenUri).retrieve().bodyToMono(SslToken.class)
					.onErrorResume(unexpectedError -> {
						log.error("Erro inesperado ao buscar token para API externa!", unexpectedError);
						return Mono.empty();
					}).blockOptional().orElse(null);
			if (token != null) {
				sslToken = token.getToken();
				// renova o token 5 segundos antes de expirar
				expires = System.currentTimeMillis() + token.getExpires() - 5000;
			} else {
				sslToken = null;
				expires = 0;
			}
		}
		return sslToken;
	}

	public void createWebAuthClient(FileInputStream file, String password, boolean treinamento, boolean isOnlyAuth)
			throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {
		KeyStore pkcs12Key = KeyStore.getInstance("pkcs12");

		pkcs12Key.load(file, password.toCharArray());
		// The expiry comes from the certificate under the keystore's first alias only.
		this.validadeCertificado = ((X509Certificate) pkcs12Key
				.getCertificate(pkcs12Key.aliases().nextElement()))
				.getNotAfter().toInstant();
		KeyManagerFactory kmFactory = KeyManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());

		kmFactory.init(pkcs12Key, password.toCharArray());
		SslContext sslContext = SslContextBuilder.forClient().keyManager(kmFactory).build();

		// The auth client gets a 15-second read timeout, shorter than the 20 seconds given to the
		// service client.
		HttpClient httpClient = buildHttpClient(15).secure(t -> t.sslContext(sslContext));

		webAuthClient = WebClient.builder()
				.baseUrl(treinamento ? authBaseURLHmg : authBaseURLProd)
				.clientConnector(new ReactorClientHttpConnector(httpClient)).build();

		// Reached only if loading and building above did not throw.
		keyActive = true;

		handleAuthValidate(isOnlyAuth);
	}

	protected void handleAuthValidate(boolean isOnlyAuth) {
		// A full add with a base URL counts as validated without any network call; an auth-only
		// check, or a client with no base URL, is validated only if a token can actually be
		// fetched.
		if (!isOnlyAuth && baseUrl != null) {
			authValidate = true;
			createWebServiceClient();
		} else {
			authValidate =  sslToken() != null;
		}
	}

	public void createWebServiceClient() {
		// Without a base URL there is no service client, and webServiceClient keeps its previous
		// value.
		if (baseUrl == null) {
			return;
		}
		webServiceClient = WebClient.builder().baseUrl(baseUrl)
				.clientConnector(new ReactorClientHttpConnector(buildHttpClient(20))).build();
	}

	protected HttpClient buildHttpClient(int readTimeoutSeconds) {
		// Connection attempts give up after 10 seconds; the read-timeout handler is attached to
		// each new connection.
		return HttpClient.create().option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
				.doOnConnected(conn -> conn.addHandlerLast(new ReadTimeoutHandler(readTimeoutSeconds, TimeUnit.SECONDS)));
	}
}
