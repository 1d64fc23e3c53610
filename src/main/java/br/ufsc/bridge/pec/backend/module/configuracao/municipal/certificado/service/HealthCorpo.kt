/*
 * Decodes a WebClient response body into a HealthResponseDto, as a reusable singleton function
 * from response to Mono; it keeps no state.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.HealthResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

object HealthCorpo : (ClientResponse) -> Mono<HealthResponseDto> by
    { resposta -> resposta.bodyToMono(object : ParameterizedTypeReference<HealthResponseDto>() {}) }
