/*
 * Decodes a WebClient response body into a SolicitacaoDetalhadaResponseDto; the object is the
 * function itself, so callers invoke or pass it directly.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.SolicitacaoDetalhadaResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

/**
 * An empty body gives an empty Mono rather than an error.
 */
object BuscarSolicitacaoPorIdCorpo : (ClientResponse) -> Mono<SolicitacaoDetalhadaResponseDto> by
    { resposta ->
        resposta.bodyToMono(object : ParameterizedTypeReference<SolicitacaoDetalhadaResponseDto>() {})
    }
