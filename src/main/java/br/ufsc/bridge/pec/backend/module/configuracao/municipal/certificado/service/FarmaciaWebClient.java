/*
 * Calls three endpoints of an external API for pad-withdrawal authorizations and returns each
 * answer synchronously. Every request uses the inherited webServiceClient and carries two bearer
 * headers: the caller's access token and the value of sslToken(). Each public method builds a
 * request spec and hands it to executeRequestAndBuildResponse, which wraps either the body or the
 * first error in a DignidadeMenstrualResponseExternalDto. Any exception raised along the way is
 * turned by handleUnexpectedError into a generic error DTO, and block() then waits for the result.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service;

import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeEmissaoExternalInput;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeEmissaoResponseExternalDto;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeExternalDto;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.DignidadeMenstrualErrorExternalDto;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.DignidadeMenstrualExternalCodeError;
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.DignidadeMenstrualResponseExternalDto;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.MediaType;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

public class FarmaciaWebClient extends WebClientCertificado {

  private static final Logger log = LoggerFactory.getLogger(FarmaciaWebClient.class);

  public FarmaciaWebClient(Long id, String url) {
    super(id, "/api/token", url);
  }

  public DignidadeMenstrualResponseExternalDto<AutorizacaoRetiradaAbsorventeEmissaoResponseExternalDto> postEmissaoAutorizacaoRetiradaAbsorvente(
      String accessToken, AutorizacaoRetiradaAbsorventeEmissaoExternalInput input
  ) {
    // The input object is serialized as the JSON body of a POST to the third-party issuance
    // endpoint.
    var requestSpec =
        webServiceClient.post()
            .uri("/api/v1/autorizacao-absorvente/emissao/por-terceiro")
            .header("Authorization", "Bearer " + accessToken)
            .header("X-Authorization-Server", "Bearer " + sslToken())
            .contentType(MediaType.APPLICATION_JSON)
            .bodyValue(input);

    // onErrorResume keeps connection or decoding failures from surfacing as exceptions, so callers
    // always inspect the DTO's error. block() can still return null when the reactive chain
    // completes empty.
    return executeRequestAndBuildResponse(requestSpec, AutorizacaoRetiradaAbsorventeEmissaoResponseExternalDto.class)
        .onErrorResume(this::handleUnexpectedError)
        .block();
  }

  public DignidadeMenstrualResponseExternalDto<AutorizacaoRetiradaAbsorventeExternalDto> getAutorizacaoAbsorvente(
      String accessToken, String cpf) {
    WebClient.RequestHeadersSpec<?> requestSpec = webServiceClient.get()
        .uri("/api/v1/autorizacao-absorvente/{cpfBeneficiario}", cpf)
        .header("Authorization", "Bearer " + accessToken)
        .header("X-Authorization-Server", "Bearer " + sslToken());

    return executeRequestAndBuildResponse(requestSpec, AutorizacaoRetiradaAbsorventeExternalDto.class)
        .onErrorResume(this::handleUnexpectedError)
        .block();
  }

  public DignidadeMenstrualResponseExternalDto<byte[]> getAutorizacaoAbsorventePdf(
      String accessToken, String cpf, String hash) {
    WebClient.RequestHeadersSpec<?> requestSpec = webServiceClient.get()
        .uri("/api/v1/autorizacao-absorvente/exportar/{cpfBeneficiario}/{hash}", cpf, hash)
        .header("Authorization", "Bearer " + accessToken)
        .header("X-Authorization-Server", "Bearer " + sslToken());

    // The body is read as raw bytes, so the exported document is passed through without any
    // decoding.
    return executeRequestAndBuildResponse(requestSpec, byte[].class)
        .onErrorResume(this::handleUnexpectedError)
        .block();
  }

  /**
   * The generic T lets one handler serve all three methods. It logs the full stack trace but
   * returns only the UNKNOWN code with a fixed retry message, and it leaves the content null.
   */
  private <T> Mono<DignidadeMenstrualResponseExternalDto<T>> handleUnexpectedError(Throwable unexpectedError) {
    log.error("Erro inesperado ao se comunicar com APIs externas!", unexpectedError);
    var errorDto = new DignidadeMenstrualErrorExternalDto(
        DignidadeMenstrualExternalCodeError.UNKNOWN.getCodeError(),
        "Não foi possível gerar o documento. Tente novamente mais tarde."
    );
    return Mono.just(new DignidadeMenstrualResponseExternalDto<>(null, errorDto));
  }

  private <T> Mono<DignidadeMenstrualResponseExternalDto<T>> executeRequestAndBuildResponse(
      WebClient.RequestHeadersSpec<?> requestSpec, Class<T> responseTypeClass) {

    // exchangeToMono lets the code branch on the status itself, so a non-2xx answer does not raise
    // an exception. The body must be consumed inside this lambda.
    return requestSpec.exchangeToMono(response -> {
      if (response.statusCode().is2xxSuccessful()) {
        // A 2xx answer with an empty body emits nothing, so the public method's block() returns
        // null instead of a DTO.
        return response.bodyToMono(responseTypeClass)
            .map(content -> new DignidadeMenstrualResponseExternalDto<>(content, null));
      } else {
        // A non-2xx body is expected to be a JSON array of error objects. If it cannot be parsed,
        // the failure reaches onErrorResume and becomes the UNKNOWN error.
        return response.bodyToMono(new ParameterizedTypeReference<List<DignidadeMenstrualErrorExternalDto>>() {})
            .map(errorList -> {
              // Only the first error is kept. For example, [] yields a DTO whose content and error
              // are both null, and [e1, e2] yields error e1.
              var firstError = errorList.isEmpty() ? null : errorList.get(0);
              return new DignidadeMenstrualResponseExternalDto<T>(null, firstError);
            });
      }
    });
  }
}
