package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import org.springframework.core.ParameterizedTypeReference
import org.springframework.web.reactive.function.client.ClientResponse
import reactor.core.publisher.Mono

/** Lê o corpo da resposta no tipo [T], mantendo os argumentos genéricos via tipo reificado. */
inline fun <reified T> corpo(): (ClientResponse) -> Mono<T> =
    { resposta -> resposta.bodyToMono(object : ParameterizedTypeReference<T>() {}) }
