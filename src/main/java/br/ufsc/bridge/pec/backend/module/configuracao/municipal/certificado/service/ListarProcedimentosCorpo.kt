/*
 * Decodes a WebClient response body into a PaginatedResponseDto of ProcedimentoResponseDto,
 * returned as a Mono.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.PaginatedResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

/**
 * Both generic levels, the page wrapper and its ProcedimentoResponseDto argument, are kept by the
 * anonymous type reference for decoding.
 */
object ListarProcedimentosCorpo : (ClientResponse) -> Mono<PaginatedResponseDto<ProcedimentoResponseDto>> by
    { resposta ->
        resposta.bodyToMono(object : ParameterizedTypeReference<PaginatedResponseDto<ProcedimentoResponseDto>>() {})
    }
