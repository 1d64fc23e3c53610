/*
 * Decodes a WebClient response body as a list of ClassificacaoRiscoResponseDto, delivered by a
 * singleton response-to-Mono function.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ClassificacaoRiscoResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

/**
 * The anonymous type reference carries the List element type past erasure to the decoder.
 */
object ListarClassificacoesRiscoCorpo : (ClientResponse) -> Mono<List<ClassificacaoRiscoResponseDto>> by
    { resposta ->
        resposta.bodyToMono(object : ParameterizedTypeReference<List<ClassificacaoRiscoResponseDto>>() {})
    }
