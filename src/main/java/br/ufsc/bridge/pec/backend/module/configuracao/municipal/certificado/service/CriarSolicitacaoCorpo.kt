/*
 * Decodes a WebClient response body into a SolicitacaoResponseDto, returned as a Mono from a
 * singleton function value.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.SolicitacaoResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

object CriarSolicitacaoCorpo : (ClientResponse) -> Mono<SolicitacaoResponseDto> by
    {
            /**
             * Decoding failures arrive as an error signal on the Mono, not as a thrown exception.
             */
            resposta ->
        resposta.bodyToMono(object : ParameterizedTypeReference<SolicitacaoResponseDto>() {})
    }
