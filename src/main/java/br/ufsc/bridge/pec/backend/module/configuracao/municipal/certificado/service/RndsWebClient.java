/*
 * Calls a certificate-authenticated RNDS server through reactive WebClients, blocking on each
 * call. sslToken fetches a bearer token from /api/token and caches it with an expiry time, but
 * only while the certificate is still valid; otherwise it marks the connection status as expired.
 * postRegistroRnds and deleteRegistroRnds read the cached sslToken field directly, so sslToken()
 * must be called first for them to send a current token. Bundle requests pass through
 * executeRequestAndBuildResponseDto, which turns any HTTP status into a ResponseDto and, on error
 * statuses, pulls the FHIR OperationOutcome diagnostics into its message.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.ResponseDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.StatusConexaoRndsEnum;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;
import reactor.util.function.Tuples;

public class RndsWebClient extends WebClientCertificado {

  private static final Logger log = LoggerFactory.getLogger(RndsWebClient.class);

  private final String ufSigla;
  /**
   * Shared collection of clients, which may include this instance; createWebServiceClient scans it
   * to reuse the service client of another municipality in the same UF.
   */
  private final Collection<RndsWebClient> webClients;
  /**
   * Ignoring unknown properties lets OperationOutcome bodies carry fields beyond resourceType and
   * issue without failing the parse.
   */
  private final ObjectMapper objectMapper = new ObjectMapper()
          .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

  /**
   * Starts as successful and is changed in this class only by sslToken, to CERTIFICADO_EXPIRADO;
   * no code here sets it back to successful.
   */
  @Getter
  @Setter
  private StatusConexaoRndsEnum statusConexaoRnds = StatusConexaoRndsEnum.CONEXAO_BEM_SUCEDIDA;

  public RndsWebClient(Long municipioId, String ufSigla, String baseUrl, Collection<RndsWebClient> webClients) {
    super(municipioId, "/api/token", baseUrl);
    this.ufSigla = ufSigla;
    this.webClients = webClients;
  }

  @Override
  public String sslToken() {
    // A cached token is reused until its expiry time passes; an expiry of 0, set after any
    // failure, forces a new attempt on the next call.
    if (System.currentTimeMillis() > getExpires()) {
      if (validadeCertificado.isAfter(Instant.now())) {
        var token = webAuthClient
          .get()
          .uri("/api/token")
          .retrieve()
          .bodyToMono(SslToken.class)
          .blockOptional()
          .orElse(null);
        if (token != null) {
          this.sslToken = token.getToken();
          // The returned expires value is added to the current epoch milliseconds, so it is taken
          // as a duration in milliseconds, e.g. 1800000 makes the token valid for thirty minutes
          // from now.
          setExpires(System.currentTimeMillis() + (token.getExpires()));
        } else {
          // An empty token response clears the token and resets expiry to 0, so the next call
          // retries instead of returning a stale token.
          this.sslToken = null;
          setExpires(0);
        }
      } else {
        // With an expired certificate no request is made, and the status and error text record why
        // the token is null.
        this.statusConexaoRnds = StatusConexaoRndsEnum.CERTIFICADO_EXPIRADO;
        this.error = "Certificado expirado.";
        this.sslToken = null;
        setExpires(0);
      }
    }

    return sslToken;
  }

  /**
   * Returns the raw response body; because retrieve() is used, an error status surfaces as an
   * exception thrown by block().
   */
  public String contextoAtendimentoToken(String sslToken, String cnes, String cnsProfissional, String cnsPaciente) {
    var contextoAtendimento =
        RndsWebClient.RndsContextoAtendimentoDto.builder().cnes(cnes).cnsProfissional(cnsProfissional).cnsPaciente(cnsPaciente).build();

    return webServiceClient
        .post()
        .uri("/api/contexto-atendimento")
        .header("X-Authorization-Server", "Bearer " + sslToken)
        .header("Authorization", contextoAtendimento.getCnsProfissional())
        .contentType(MediaType.APPLICATION_JSON)
        .bodyValue(contextoAtendimento)
        .retrieve()
        .bodyToMono(String.class)
        .block();
  }

  @Override
  public void createWebServiceClient() {

    // Reutiliza o client de outro município da mesma UF, se houver; caso contrário, cria um novo
    RndsWebClient webClientSameUf = this.webClients
            .stream()
            .filter(v -> !v.getMunicipioId().equals(getMunicipioId()))
            .filter(v -> v.getUfSigla().equals(getUfSigla()))
            .findFirst()
            .orElse(this);

    // Only the first same-UF match is checked; if it has no client yet, or no match exists and
    // this instance has none, a new client is built on this instance's base URL.
    this.webServiceClient = Objects.requireNonNullElseGet(webClientSameUf.webServiceClient, () ->
            WebClient.builder()
                    .baseUrl(baseUrl)
                    .clientConnector(new ReactorClientHttpConnector(this.buildHttpClient(20)))
                    .build()
    );

  }

  /**
   * exchangeToMono hands back every status without raising, so 4xx and 5xx responses become
   * ResponseDto values rather than exceptions.
   */
  private Mono<ResponseDto> executeRequestAndBuildResponseDto(WebClient.RequestHeadersSpec<?> requestSpec) {
    return requestSpec.exchangeToMono(response ->
                    {
                      ResponseDto responseDto = new ResponseDto(
                              response.headers().header("location"),
                              response.statusCode(),
                              null
                      );
                      // A response with no body, such as a 204 on delete, would otherwise complete
                      // empty and block() would return null; the empty string keeps the tuple
                      // flowing.
                      return response.bodyToMono(String.class)
                              .map(body -> Tuples.of(responseDto, body))
                              .switchIfEmpty(Mono.just(Tuples.of(responseDto, "")));
                    }
            ).flatMap(responseBodyTuple -> {
              ResponseDto responseDto = (ResponseDto) responseBodyTuple.getT1();
              String body = (String) responseBodyTuple.getT2();

              if (log.isDebugEnabled()) {
                log.debug("Body da resposta da requisição: {} - {}", responseDto.getHttpStatus(), body);
              }

              // Successful statuses keep a null error message; only error statuses parse the body.
              if (responseDto.getHttpStatus().isError()) {

                String errorMessage = getErrorMessage(body);
                responseDto.setErrorMessage(errorMessage);
              }

              return Mono.just(responseDto);
            });
  }

  public ResponseDto postRegistroRnds(String cnsProfissional, String body) {

    WebClient.RequestHeadersSpec<?> requestSpec = webServiceClient
            .post()
            .uri("/api/fhir/r4/Bundle")
            .header("X-Authorization-Server", "Bearer " + sslToken)
            .header("Authorization", cnsProfissional)
            .contentType(MediaType.APPLICATION_JSON)
            .bodyValue(body);

    // Unlike delete, connection or processing failures are not caught here and propagate from
    // block().
    return executeRequestAndBuildResponseDto(requestSpec).block();

  }

  public ResponseDto deleteRegistroRnds(String idRnds, String cnsProfissional) {
    WebClient.RequestHeadersSpec<?> requestSpec = webServiceClient
            .delete()
            .uri("/api/fhir/r4/Bundle/{id}", idRnds)
            .header("X-Authorization-Server", "Bearer " + sslToken)
            .header("Authorization", cnsProfissional);

    // Failures before a response arrives are turned into an EXPECTATION_FAILED ResponseDto
    // carrying the exception message.
    return executeRequestAndBuildResponseDto(requestSpec)
            .onErrorResume(e -> {
                ResponseDto errorResponse = new ResponseDto(
                        null,
                        HttpStatus.EXPECTATION_FAILED,
                        "Erro ao processar requisição: " + e.getMessage()
                );
                return Mono.just(errorResponse);
            })
            .block();
  }

  private String getErrorMessage(String body) {

    RegistroRndsResponse responseBody;
    try {
      // Unknown JSON fields are ignored. An empty or malformed body ends in the formatting
      // message.
      responseBody = objectMapper.readValue(body, RegistroRndsResponse.class);
    } catch (JsonProcessingException e) {
      return "Erro de formatação na resposta do servidor.";
    }

    // Diagnostics of all issues are joined with a pipe, e.g. issues "A" and "B" give "A|B"; with
    // no issue array or an empty one the result is null.
    var errorMessage = responseBody.issues != null ?
            responseBody.getIssues()
                        .stream()
                        .map(Issue::getDiagnostics)
                        .reduce((a, b) -> a + "|" + b)
                        .orElse(null) :
            null;

    // The message is capped at 4000 characters, so a 4500-character join keeps only its first
    // 4000.
    return (errorMessage != null && errorMessage.length() > 4000) ?
            errorMessage.substring(0, 4000) :
            errorMessage;

  }

  public String getUfSigla() {
    return this.ufSigla;
  }

  /**
   * Serialized as the JSON body of the context request; the professional's CNS also goes into the
   * Authorization header.
   */
  @Builder
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  @AllArgsConstructor
  @NoArgsConstructor
  private static class RndsContextoAtendimentoDto {
    private String cnes;
    private String cnsProfissional;
    private String cnsPaciente;
  }

  /**
   *   {
   *     "resourceType": "OperationOutcome",
   *     "issue": [
   *       {
   *         "severity": "error",
   *         "code": "processing",
   *         "diagnostics": "Qualificação remota realizada anteriormente ou inativa. Necessário realizar nova qualificação"
   *       }
   *     ]
   *   }
   */
  @AllArgsConstructor
  @NoArgsConstructor
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  private static class RegistroRndsResponse {
    @JsonProperty("resourceType")
    private String resourceType;
    /**
     * Maps the JSON "issue" array; getErrorMessage reads only each entry's diagnostics.
     */
    @JsonProperty("issue")
    private List<RndsWebClient.Issue> issues;
  }

  @AllArgsConstructor
  @NoArgsConstructor
  @Getter
  @Setter
  @EqualsAndHashCode
  @ToString
  private static class Issue {
    @JsonProperty("severity")
    private String severity;
    @JsonProperty("code")
    private String code;
    @JsonProperty("diagnostics")
    private String diagnostics;
  }

}
