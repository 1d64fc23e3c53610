/*
 * Decodes the body of a WebClient response into a CentralComParametrosResponseDto, exposed as a
 * singleton function value.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.CentralComParametrosResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

/**
 * Delegation makes the object itself callable wherever a response-to-Mono function is expected.
 */
object BuscarCentralPorEstabelecimentoCorpo :
    (ClientResponse) -> Mono<CentralComParametrosResponseDto> by
        { resposta ->
            resposta.bodyToMono(object : ParameterizedTypeReference<CentralComParametrosResponseDto>() {})
        }
