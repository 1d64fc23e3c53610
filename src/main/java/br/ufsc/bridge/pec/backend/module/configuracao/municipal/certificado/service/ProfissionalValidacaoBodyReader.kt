/*
 * Decodes a WebClient response body into a ProfissionalValidacaoResponseDto through a singleton
 * object that can be called as a function.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProfissionalValidacaoResponseDto
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

object ProfissionalValidacaoBodyReader :
	(ClientResponse) -> Mono<ProfissionalValidacaoResponseDto> {
	/**
	 * Decoding happens only once the returned Mono is subscribed.
	 */
	override fun invoke(resposta: ClientResponse) =
		resposta.bodyToMono(ProfissionalValidacaoTypeReference())
}
