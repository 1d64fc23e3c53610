/*
 * Decodes a WebClient response body into a HelloResponseDto; the object holds no state and is
 * itself the response-to-Mono function.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.HelloResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

object HelloCorpo : (ClientResponse) -> Mono<HelloResponseDto> by
    { resposta -> resposta.bodyToMono(object : ParameterizedTypeReference<HelloResponseDto>() {}) }
