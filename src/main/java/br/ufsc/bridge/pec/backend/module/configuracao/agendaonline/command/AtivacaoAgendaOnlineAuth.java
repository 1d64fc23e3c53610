/*
 * Logs in to the Agenda Online server to check an activation key and counter-key, and throws if
 * the server rejects them or cannot be reached. The login is built from the stored application
 * UUID, the key without hyphens and the current Agenda Online version. The password is that login
 * encoded with the counter-key. Both are posted as a form to "/api/login" on a base URL that
 * depends on the training flag. When Spring builds the bean, the RestTemplate stays null until the
 * @PostConstruct method creates it, so authWithServer needs that callback to run first.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.command;

import br.ufsc.bridge.agendamento.api.envio.AgendaOnlineVersion;
import br.ufsc.bridge.agendamento.api.security.AgendaOnlineAuthUtils;
import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.exception.GeneralAuthException;
import br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.exception.UnauthorizedAuthException;
import br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.model.AtivacaoAgendaOnlineFormDto;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

@Component
public class AtivacaoAgendaOnlineAuth {

    private static final Logger log = LoggerFactory.getLogger(AtivacaoAgendaOnlineAuth.class);

    private final Configuracao configuracao;
    private final BridgeProperties properties;
    /**
     * Not final because the Spring constructor leaves it null and setRequestFactory assigns it
     * later.
     */
    private RestTemplate restTemplate;

    @Autowired
    public AtivacaoAgendaOnlineAuth(final Configuracao configuracao, final BridgeProperties properties) {
        this.configuracao = configuracao;
        this.properties = properties;
    }

    /**
     * Runs once after injection. It sets 30 000 ms as both the timeout for getting a connection
     * from the pool and the read timeout.
     */
    @PostConstruct
    public void setRequestFactory() {
        final int timeout = 30 * 1000; // 30s of timeout
        final HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setConnectionRequestTimeout(timeout);
        requestFactory.setReadTimeout(timeout);
        restTemplate = new RestTemplate(requestFactory);
    }

    public void authWithServer(AtivacaoAgendaOnlineFormDto form) {
        // Hyphens are removed from the key, so "AB-CD" becomes "ABCD". A null key throws
        // NullPointerException here, before the try block, so it is not wrapped in either auth
        // exception.
        final String user = AgendaOnlineAuthUtils.mountLogin(
            configuracao.get(Configuracao.uuidAplicacao),
            form.getChave().replace("-", ""),
            AgendaOnlineVersion.getCurrent().toString()
        );
        final String pass = AgendaOnlineAuthUtils.encode(user, form.getContraChave());
        final String url = this.getBaseUrl() + "/api/login";

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

        MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
        map.add("username", user);
        map.add("password", pass);

        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<>(map, headers);

        try {
            // The response body is discarded. Reaching the next line without an exception is what
            // counts as a successful login.
            restTemplate.postForEntity(url, request, String.class);
        } catch(HttpClientErrorException e) {
            // The server answers 400 when the credentials are wrong, so only that status becomes
            // the "invalid counter-key" error. Other 4xx statuses fall through to
            // GeneralAuthException.
            if (HttpStatus.BAD_REQUEST.equals(e.getStatusCode())) {
                throw new UnauthorizedAuthException(e);
            }
            throw new GeneralAuthException(e);
        } catch(Exception e) {
            throw new GeneralAuthException(e);
        }
    }

    /**
     * Boolean.TRUE.equals treats a null training flag as false, so an unset flag selects the
     * production URL.
     */
    protected String getBaseUrl() {
        return Boolean.TRUE.equals(configuracao.get(Configuracao.treinamento)) ?
            properties.getIntegracoesExternas().getAgendaOnline().getUrlTreinamento() :
            properties.getIntegracoesExternas().getAgendaOnline().getUrlProducao();
    }

    /**
     * Takes a ready RestTemplate, for example one with custom settings. An instance built directly
     * with this constructor, outside the container, keeps the given template because
     * setRequestFactory is never called.
     */
    public AtivacaoAgendaOnlineAuth(final Configuracao configuracao, final BridgeProperties properties,
            final RestTemplate restTemplate) {
        this.configuracao = configuracao;
        this.properties = properties;
        this.restTemplate = restTemplate;
    }
}
