/*
 * Decodes a WebClient response body as a list of StatusResponseDto, with the anonymous type
 * reference keeping the element type for the decoder.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.StatusResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

object ListarStatusCorpo : (ClientResponse) -> Mono<List<StatusResponseDto>> by
    { resposta -> resposta.bodyToMono(object : ParameterizedTypeReference<List<StatusResponseDto>>() {}) }
