package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import br.ufsc.bridge.pec.backend.module.sinan.api.SinanApiResultado;
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanErrorLog;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.HealthSinanApiDto;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.NotificacaoSinanApiRequest;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaConsultaSinanApiDto;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaErroSinanApiDto;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaSinanApiDto;
import br.ufsc.bridge.pec.backend.module.sinan.api.model.SinalSintomaSinanApiDto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.time.Duration;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.http.codec.ClientCodecConfigurer;
import org.springframework.http.codec.json.Jackson2JsonDecoder;
import org.springframework.http.codec.json.Jackson2JsonEncoder;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.util.MimeType;
import org.springframework.web.reactive.function.client.ClientResponse;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

/** Cliente REST da API do SINAN, autenticado por certificado, que traduz as respostas em resultados do backend. */
public class SinanWebClient extends WebClientCertificado {

    private static final Logger log = LoggerFactory.getLogger(SinanWebClient.class);

    /** Path de envio ({@code POST /v1/notificacoes}). */
    private static final String NOTIFICACOES = "/v1/notificacoes";
    /** Path da correção ({@code PUT /v1/notificacoes/{protocolo}}). */
    private static final String NOTIFICACAO_POR_PROTOCOLO = "/v1/notificacoes/{protocolo}";
    /** Health do serviço ({@code GET /health}) — sem cabeçalhos de autenticação. */
    private static final String HEALTH = "/health";
    /** Catálogo de sinais/sintomas ({@code GET /v1/dominios/sinais-sintomas}) — autenticado. */
    private static final String DOMINIO_SINAIS_SINTOMAS = "/v1/dominios/sinais-sintomas";

    /**
     * Only checkHealth uses this timeout. The other calls set none here.
     */
    private Duration healthTimeout = Duration.ofSeconds(5);

    /**
     * ObjectMapper canônico: omite campos {@code null}, serializa datas em ISO 8601 e
     * usa o valor padrão para valores de enumeração desconhecidos.
     */
    static final ObjectMapper OBJECT_MAPPER =
            Jackson2ObjectMapperBuilder.json()
                    .serializationInclusion(JsonInclude.Include.NON_NULL)
                    .featuresToDisable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                    .featuresToEnable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                    .build();

    public SinanWebClient(final Long municipioId, final String baseUrl) {
        super(municipioId, "/api/token", baseUrl);
    }

    /** Cria o cliente da superclasse e aplica os codecs com o ObjectMapper canônico. */
    @Override
    public void createWebServiceClient() {
        super.createWebServiceClient();
        // The superclass may leave the client null. In that case it stays null and is not mutated.
        if (webServiceClient != null) {
            // Keeps the existing client's settings and replaces only the JSON codecs.
            webServiceClient = webServiceClient.mutate().codecs(SinanWebClient::configureCodecs).build();
        }
    }

    /** Envia uma notificação original ({@code POST /v1/notificacoes}). */
    public SinanApiResultado<RespostaSinanApiDto> sendNotificacao(final String govBrToken,
                                                                  final NotificacaoSinanApiRequest request) {
        // The request is passed as a function so that a retry can build it again with fresh
        // authentication headers.
        return executeWithTokenRenewal(govBrToken, RespostaSinanApiDto.class, client ->
                client.post()
                        .uri(NOTIFICACOES)
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(request));
    }

    /** Envia uma correção para um protocolo existente ({@code PUT /v1/notificacoes/{protocolo}}). */
    public SinanApiResultado<RespostaSinanApiDto> updateNotificacao(final String govBrToken,
                                                                    final String protocolo,
                                                                    final NotificacaoSinanApiRequest request) {
        return executeWithTokenRenewal(govBrToken, RespostaSinanApiDto.class, client ->
                client.put()
                        .uri(NOTIFICACAO_POR_PROTOCOLO, protocolo)
                        .contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(request));
    }

    /** Consulta uma notificação pelo protocolo interno do SINAN. */
    public SinanApiResultado<RespostaConsultaSinanApiDto> getNotificacaoByProtocolo(final String govBrToken,
                                                                                    final String protocolo) {
        return executeWithTokenRenewal(govBrToken, RespostaConsultaSinanApiDto.class, client ->
                client.get().uri(NOTIFICACAO_POR_PROTOCOLO, protocolo));
    }

    /**
     * Consulta uma notificação pelo protocolo e/ou pelo identificador de origem
     * ({@code GET /v1/notificacoes}). Pelo menos um dos dois identificadores é
     * obrigatório; os informados são enviados como parâmetros de busca.
     */
    public SinanApiResultado<RespostaConsultaSinanApiDto> findNotificacaoByProtocoloOrIdentificadorOrigem(
            final String govBrToken, final String protocolo, final String identificadorOrigem) {
        // Only null counts as absent. An empty string passes this check and is sent as a query
        // parameter.
        if (protocolo == null && identificadorOrigem == null) {
            throw new IllegalArgumentException(
                    "Informe o protocolo ou o identificador de origem da notificação.");
        }
        // Absent identifiers are left out, e.g. protocolo "123" alone gives
        // /v1/notificacoes?protocolo=123.
        return executeWithTokenRenewal(govBrToken, RespostaConsultaSinanApiDto.class, client ->
                client.get()
                        .uri(uri -> uri.path(NOTIFICACOES)
                                .queryParamIfPresent("protocolo", Optional.ofNullable(protocolo))
                                .queryParamIfPresent("identificadorOrigem",
                                        Optional.ofNullable(identificadorOrigem))
                                .build()));
    }

    /** Consome o catálogo de sinais/sintomas ({@code GET /v1/dominios/sinais-sintomas}). */
    public SinanApiResultado<SinalSintomaSinanApiDto[]> getSinaisSintomas(final String govBrToken) {
        // The type is an array, so the body must be a JSON array to decode.
        return executeWithTokenRenewal(govBrToken, SinalSintomaSinanApiDto[].class,
                client -> client.get().uri(DOMINIO_SINAIS_SINTOMAS));
    }

    /**
     * Consulta o health do serviço ({@code GET /health}). O endpoint não recebe os
     * cabeçalhos de autenticação e não passa pela renovação do token do certificado.
     */
    public SinanApiResultado<HealthSinanApiDto> checkHealth() {
        // Each call gets a fresh correlationId, sent as a header and attached to the result and
        // the logs.
        final String correlationId = UUID.randomUUID().toString();
        final WebClient.RequestHeadersSpec<?> spec = webServiceClient.get()
                .uri(HEALTH)
                .header("X-Correlation-Id", correlationId);
        // A timeout surfaces as an error, which blockHandlingFailure turns into Indisponivel
        // instead of throwing.
        return blockHandlingFailure(
                exchange(spec, HealthSinanApiDto.class, correlationId).timeout(healthTimeout),
                correlationId);
    }

    /**
     * Executa a requisição montada pelo chamador com os cabeçalhos de autenticação.
     * Se a resposta for 401, o token do certificado em cache é descartado e a
     * requisição é reenviada uma única vez. Sem token govBR, a requisição nem é enviada.
     */
    private <T> SinanApiResultado<T> executeWithTokenRenewal(final String govBrToken,
                                                             final Class<T> tipoResposta,
                                                             final Function<WebClient, WebClient.RequestHeadersSpec<?>> requisicao) {
        // No request is sent, so the result carries no correlationId.
        if (govBrToken == null || govBrToken.isBlank()) {
            return SinanApiResultado.semCorpo(new SinanApiResultado.TokenGovBrRecusado(null));
        }

        // Both attempts share this correlationId so the retry can be traced together with the
        // first try.
        final String correlationId = UUID.randomUUID().toString();
        final SinanApiResultado<T> resultado =
                executeWithAuthHeaders(govBrToken, correlationId, tipoResposta, requisicao);
        // Only a 401 triggers the retry. Every other outcome, including unavailability, is
        // returned at once.
        if (!(resultado instanceof SinanApiResultado.TokenGovBrRecusado)) {
            return resultado;
        }

        // A zero expiry makes the next sslToken() call fetch a new token. A second 401 is returned
        // to the caller with no further retry.
        setExpires(0L);
        return executeWithAuthHeaders(govBrToken, correlationId, tipoResposta, requisicao);
    }

    /**
     * Monta os cabeçalhos de autenticação (token govBR e token do certificado) e envia
     * uma tentativa. O token do certificado é obtido a cada tentativa, de modo que um
     * token descartado seja renovado na requisição seguinte.
     */
    private <T> SinanApiResultado<T> executeWithAuthHeaders(final String govBrToken,
                                                            final String correlationId,
                                                            final Class<T> tipoResposta,
                                                            final Function<WebClient, WebClient.RequestHeadersSpec<?>> requisicao) {
        // This runs on every attempt. On the retry, a failed renewal yields CertificadoRecusado
        // instead of the 401.
        final String tokenCertificado = sslToken();
        if (tokenCertificado == null) {
            return SinanApiResultado.semCorpo(SinanApiResultado.CertificadoRecusado.INSTANCE);
        }

        final WebClient.RequestHeadersSpec<?> spec = requisicao.apply(webServiceClient)
                .header("Authorization", "Bearer " + govBrToken)
                .header("X-Authorization-Server", "Bearer " + tokenCertificado)
                .header("X-Correlation-Id", correlationId);
        return executeRequest(spec, tipoResposta, correlationId);
    }

    /** Envia a requisição e classifica a resposta pelo status. */
    private <T> SinanApiResultado<T> executeRequest(final WebClient.RequestHeadersSpec<?> spec,
                                                    final Class<T> tipoResposta,
                                                    final String correlationId) {
        return blockHandlingFailure(exchange(spec, tipoResposta, correlationId), correlationId);
    }

    private <T> Mono<SinanApiResultado<T>> exchange(final WebClient.RequestHeadersSpec<?> spec,
                                                    final Class<T> tipoResposta,
                                                    final String correlationId) {
        // exchangeToMono expects the body to be consumed or released inside the callback, so every
        // branch of classifyResponse reads or releases it.
        return spec.exchangeToMono(resposta -> classifyResponse(resposta, tipoResposta, correlationId));
    }

    /**
     * Aguarda o resultado e converte qualquer falha de comunicação (como timeout) em
     * {@link SinanApiResultado.Indisponivel}, registrando a causa com o correlationId.
     */
    private <T> SinanApiResultado<T> blockHandlingFailure(final Mono<SinanApiResultado<T>> requisicao,
                                                          final String correlationId) {
        // Blocks the calling thread until the response is classified. Every branch of
        // classifyResponse emits a value, so this returns a result rather than null.
        return requisicao
                .onErrorResume(erro -> {
                    log.warn("Falha na comunicação com o SINAN (correlationId={})", correlationId, erro);
                    return Mono.just(SinanApiResultado.<T>semCorpo(
                            new SinanApiResultado.Indisponivel(null, erro, correlationId)));
                })
                .block();
    }

    private <T> Mono<SinanApiResultado<T>> classifyResponse(final ClientResponse resposta,
                                                            final Class<T> tipoResposta,
                                                            final String correlationId) {
        // rawStatusCode also accepts codes that have no HttpStatus constant.
        final int status = resposta.rawStatusCode();
        log.debug("Resposta do SINAN (correlationId={}): HTTP {}", correlationId, status);

        // A 2xx with no body (e.g. 204) becomes Indisponivel with the status and no cause. An
        // undecodable body becomes Indisponivel with the decoding error.
        if (status >= 200 && status < 300) {
            return resposta.bodyToMono(tipoResposta)
                    .<SinanApiResultado<T>>map(corpo -> new SinanApiResultado.Sucesso<>(status, corpo, correlationId))
                    .onErrorResume(erro -> {
                        log.warn("Corpo ilegível na resposta do SINAN (correlationId={}): HTTP {}, {}",
                                correlationId, status, SinanErrorLog.describe(erro));
                        return Mono.just(SinanApiResultado.<T>semCorpo(
                                new SinanApiResultado.Indisponivel(status, erro, correlationId)));
                    })
                    .defaultIfEmpty(SinanApiResultado.<T>semCorpo(
                            new SinanApiResultado.Indisponivel(status, null, correlationId)));
        }

        // This is the only status that executeWithTokenRenewal retries.
        if (status == 401) {
            return resposta.releaseBody()
                    .thenReturn(SinanApiResultado.<T>semCorpo(new SinanApiResultado.TokenGovBrRecusado(correlationId)));
        }

        // Throttling and server errors discard the body and are reported as unavailable, not as a
        // rejection.
        if (status == 429 || status >= 500) {
            return resposta.releaseBody()
                    .thenReturn(SinanApiResultado.<T>semCorpo(new SinanApiResultado.Indisponivel(status, null, correlationId)));
        }

        // Every other status (1xx, 3xx, and 4xx other than 401 and 429) is a rejection. The error
        // body is attached when it decodes; otherwise the rejection carries no error.
        final SinanApiResultado<T> rejeitadoSemErro =
                SinanApiResultado.<T>semCorpo(new SinanApiResultado.Rejeitado(status, null, correlationId));
        return resposta.bodyToMono(RespostaErroSinanApiDto.class)
                .<SinanApiResultado<T>>map(erro -> SinanApiResultado.semCorpo(
                        new SinanApiResultado.Rejeitado(status, erro, correlationId)))
                .onErrorResume(erro -> Mono.just(rejeitadoSemErro))
                .defaultIfEmpty(rejeitadoSemErro);
    }

    /**
     * Aplica o ObjectMapper canônico aos codecs JSON da instância, preservando os demais
     * codecs padrão do Spring.
     */
    static void configureCodecs(final ClientCodecConfigurer codecs) {
        // An empty MimeType array leaves the codecs on their default JSON media types; only the
        // ObjectMapper changes.
        codecs.defaultCodecs().jackson2JsonEncoder(new Jackson2JsonEncoder(OBJECT_MAPPER, new MimeType[0]));
        codecs.defaultCodecs().jackson2JsonDecoder(new Jackson2JsonDecoder(OBJECT_MAPPER, new MimeType[0]));
    }

    /** Define o tempo limite de espera pela resposta do {@code /health}; padrão: 5s. */
    void setHealthTimeout(final Duration healthTimeout) {
        // Package-private; takes effect on the next checkHealth call.
        this.healthTimeout = healthTimeout;
    }
}
