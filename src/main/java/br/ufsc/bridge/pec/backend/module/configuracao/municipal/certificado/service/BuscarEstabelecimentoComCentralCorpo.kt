/*
 * Decodes the body of a WebClient response into an EstabelecimentoCentralResponseDto, emitted
 * through a Mono by a singleton function value.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.EstabelecimentoCentralResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

/**
 * Nothing is read from the response until the returned Mono is subscribed.
 */
object BuscarEstabelecimentoComCentralCorpo :
    (ClientResponse) -> Mono<EstabelecimentoCentralResponseDto> by
        { resposta ->
            resposta.bodyToMono(object : ParameterizedTypeReference<EstabelecimentoCentralResponseDto>() {})
        }
