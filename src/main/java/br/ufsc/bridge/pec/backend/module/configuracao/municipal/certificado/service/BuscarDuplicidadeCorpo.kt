/*
 * Decodes a WebClient response body as a list of DuplicidadeResponseDto, wrapped in a Mono.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.DuplicidadeResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

/**
 * The anonymous ParameterizedTypeReference subclass keeps the List element type at runtime, so
 * each element is decoded as DuplicidadeResponseDto.
 */
object BuscarDuplicidadeCorpo : (ClientResponse) -> Mono<List<DuplicidadeResponseDto>> by
    { resposta -> resposta.bodyToMono(object : ParameterizedTypeReference<List<DuplicidadeResponseDto>>() {}) }
