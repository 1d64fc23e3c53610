/*
 * Turns a WebClient response body into a lazy Mono of ProcedimentoGrupoResponseDto, wrapped in a
 * singleton object that can be called as a function.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoGrupoResponseDto
import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

object ObterItensGrupoBodyReader :
	(ClientResponse) -> Mono<ProcedimentoGrupoResponseDto> {
	/**
	 * The anonymous subclass keeps the DTO type readable at runtime for the decoder.
	 */
	override fun invoke(resposta: ClientResponse) =
		resposta.bodyToMono(object : ParameterizedTypeReference<ProcedimentoGrupoResponseDto>() {})
}
