/*
 * Spring component that keeps one RNDS client per municipality through the inherited certificate
 * service. It picks each client's base URL from the training flag, validates SSL tokens, builds
 * the ConecteSUS Profissional login URL, sends and deletes RNDS records, and tracks the RNDS
 * connection status. Nearly every method looks up the client in the shared map from
 * getWebClients() by municipality id. validateSslToken and getProsusUrl hold the inherited read
 * lock for their whole body. Remote 4xx failures become RndsInvalidValuesException; other failures
 * become RndsUnexpectedException.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties;
import br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas.ProsusProperties;
import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.integration.RndsConfiguracaoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientConstants;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.WebClientMessagesKeys;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.InicializacaoCertificadoDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.ResponseDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.RndsErrorEnum;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.StatusConexaoRndsEnum;
import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClientResponseException;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class RndsWebClientService extends WebClientCertificadoService<RndsWebClient> implements RndsConfiguracaoIntegrationEsusService {

    private final BridgeProperties properties;
    private final AuditoriaService auditoriaService;
    @Value("${bridge.integracoes-externas.rnds.url-treinamento:https://ehr-services-hmg.bradebex.gov.br}")
    private String baseUrlHmg;
    /**
     * The production template has a %s placeholder that createWebClient fills with the state
     * abbreviation.
     */
    @Value("${bridge.integracoes-externas.rnds.url-producao:https://%s-ehr-services.bradebex.gov.br}")
    private String baseUrlProd;

    public RndsWebClientService(Configuracao configuracao, BridgeProperties properties, AuditoriaService auditoriaService, FilesWrapper filesWrapper) {
        super(configuracao, filesWrapper);
        this.properties = properties;
        this.auditoriaService = auditoriaService;
    }

    @Override
    protected RndsWebClient createWebClient(Long id, String ufSigla) {

        final boolean treinamento = configuracao.get(Configuracao.treinamento);
        // In training mode every municipality shares the homologation URL. Otherwise String.format
        // puts ufSigla in place of %s, so "SC" yields the template with "SC" substituted.
        final var baseUrl = treinamento ? baseUrlHmg : String.format(baseUrlProd, ufSigla);

        return new RndsWebClient(id, ufSigla, baseUrl, getWebClients().values());
    }

    @Override
    protected boolean isCertificadoHabilitado(final InicializacaoCertificadoDto certificado) {
        return certificado.isRndsHabilitado();
    }

    @Override
    protected Map<WebClientMessagesKeys, String> getMessageMap() {
        return WebClientConstants.RNDS_MESSAGES;
    }

    @Override
    public String validateSslToken(final Long municipioId) {
        lock.readLock().lock();
        try {
            final var rndsWebClient = getWebClients().get(municipioId);
            // A client already marked as having an expired certificate gets a fixed message
            // without requesting a token. Any other status goes to the inherited validation, still
            // under the read lock.
            if (StatusConexaoRndsEnum.CERTIFICADO_EXPIRADO.equals(rndsWebClient.getStatusConexaoRnds())) {
                return "Certificado expirado.";
            } else {
                return super.validateSslToken(municipioId);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public String getProsusBaseUrl() {
        // With properties or external-integration settings absent, the empty string reaches
        // fromHttpUrl in getProsusUrl, which rejects it; the generic catch there turns that into
        // RndsUnexpectedException.
        if (properties == null || properties.getIntegracoesExternas() == null) {
            return "";
        }
        final ProsusProperties prosusProperties = properties.getIntegracoesExternas().getProsus();
        // Boolean.TRUE.equals treats a null training flag as production, whereas createWebClient
        // unboxes the flag directly.
        return Boolean.TRUE.equals(configuracao.get(Configuracao.treinamento))
                ? prosusProperties.getUrlTreinamento()
                : prosusProperties.getUrlProducao();
    }

    public String getProsusUrl(final Long municipioId, final String cnes, final String cnsProfissional, final String cnsPaciente) {
        lock.readLock().lock();
        try {
            // The audit event is recorded before any token is requested, so the access is logged
            // even when the token calls fail.
            auditoriaService.audit(AuditoriaEventoDto.builder()
                    .tipo(AuditoriaEventosTipoEnum.ACAO)
                    .detalhes("Acesso ao ConecteSUS Profissional")
                    .build());
            // The SSL token comes first because the attendance-context token request needs it as
            // an argument.
            final var sslToken = getSslToken(municipioId);
            final var atendimentoToken = contextoAtendimentoToken(municipioId, sslToken, cnes, cnsProfissional, cnsPaciente);

            // The resulting URL is the ProSUS base plus /login, with cnes, the two CNS values and
            // the context token as query parameters.
            return UriComponentsBuilder.fromHttpUrl(getProsusBaseUrl())
                    .path("/login")
                    .queryParam("cnes", cnes)
                    .queryParam("cnsProfissional", cnsProfissional)
                    .queryParam("cnsPaciente", cnsPaciente)
                    .queryParam("originContext", atendimentoToken)
                    .toUriString();
        } catch (final WebClientResponseException e) {
            // Only 4xx responses are treated as rejected input whose body can explain the error;
            // 5xx and other statuses become the generic connection failure.
            if (!e.getStatusCode().is4xxClientError()) {
                throw new RndsUnexpectedException(getMessageMap().get(WebClientMessagesKeys.FALHA_CONEXAO), e);
            }
            // The exception from extractError is thrown from inside a catch clause, so the later
            // catch (Exception) does not wrap it again.
            throw extractError(e);
        } catch (final Exception e) {
            throw new RndsUnexpectedException(getMessageMap().get(WebClientMessagesKeys.FALHA_CONEXAO), e);
        } finally {
            lock.readLock().unlock();
        }
    }

    private RndsInvalidValuesException extractError(final WebClientResponseException response) {
        try {
            // Unknown JSON properties are ignored, so a body without "messages" keeps the
            // empty-list default.
            final RndsServicesErrorDto messages = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readerFor(RndsServicesErrorDto.class)
                    .readValue(response.getResponseBodyAsString(StandardCharsets.UTF_8));
            // A recognised RNDS error takes priority over the parsed messages. This lookup reads
            // the body with the no-argument overload, not the explicit UTF-8 one.
            final var rndsError = RndsErrorEnum.Companion.fromResponse(response.getResponseBodyAsString());
            if (rndsError != null) {
                return new RndsInvalidValuesException(rndsError.getMessage());
            } else if (!messages.getMessages().isEmpty()) {
                // Several messages are joined for HTML display, so ["a","b"] becomes "a<br>b". An
                // empty list falls through to the generic connection-failure message.
                return new RndsInvalidValuesException(String.join("<br>", messages.getMessages()));
            } else {
                return new RndsInvalidValuesException(getMessageMap().get(WebClientMessagesKeys.FALHA_CONEXAO));
            }
        } catch (final IOException e) {
            // A body that is not valid JSON for the DTO ends here with the generic message, not
            // with a parsing error.
            return new RndsInvalidValuesException(getMessageMap().get(WebClientMessagesKeys.FALHA_CONEXAO));
        }
    }

    public ResponseDto enviarRegistroRnds(Long municipioId, String cnsProfissional, final String json) {
        return getWebClients().get(municipioId).postRegistroRnds(cnsProfissional, json);
    }

    public String contextoAtendimentoToken(Long municipioId, String sslToken, String cnes, String cnsProfissional, String cnsPaciente) {
        return getWebClients().get(municipioId).contextoAtendimentoToken(sslToken, cnes, cnsProfissional, cnsPaciente);
    }


    /**
     * Unlike validateSslToken, this method takes no lock and may change the stored status.
     */
    public StatusConexaoRndsEnum loadStatusConexaoRnds(Long municipioId) {
        final var rndsWebClient = getWebClients().get(municipioId);
        // The not-found check runs first, so a missing certificate is never tested for validity.
        // When neither condition holds, the stored status is left as it was.
        if (getMessageMap().get(WebClientMessagesKeys.FALHA_ENCONTRAR_CERTIFICADO).equals(rndsWebClient.getError())) {
            rndsWebClient.setStatusConexaoRnds(StatusConexaoRndsEnum.CERTIFICADO_NAO_ENCONTRADO);
        } else if (rndsWebClient.getValidadeCertificado().isBefore(Instant.now())) {
            rndsWebClient.setStatusConexaoRnds(StatusConexaoRndsEnum.CERTIFICADO_EXPIRADO);
        }
        return rndsWebClient.getStatusConexaoRnds();
    }

    public StatusConexaoRndsEnum getStatusConexaoRnds(Long municipioId) {
        return getWebClients().get(municipioId).getStatusConexaoRnds();
    }

    public void changeStatusConexaoRnds(StatusConexaoRndsEnum tipoStatusConexao, Long municipioId) {
        getWebClients().get(municipioId).setStatusConexaoRnds(tipoStatusConexao);
    }


    public ResponseDto deletarRegistro(Long municipioId, String idRnds, String cnsProfissional) {
        return getWebClients().get(municipioId).deleteRegistroRnds(idRnds, cnsProfissional);
    }

    @lombok.Data
    @lombok.AllArgsConstructor
    @lombok.NoArgsConstructor
    private static class RndsServicesErrorDto {
        /**
         * The field initializer supplies the default that the no-argument constructor used by
         * Jackson relies on.
         */
        private List<String> messages = Collections.emptyList();
    }
}
