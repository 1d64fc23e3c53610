/*
 * Posts a batch of identifiers, together with the last load marker received, as JSON to the
 * consumption server built from the given configuration, and waits synchronously for the decoded
 * response.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.service

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.ServidorConsumoRndsWebClient
import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.ConsultaRndsRequestDto
import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.ConsultaRndsResponseDto
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import org.springframework.http.MediaType
import org.springframework.stereotype.Component

/**
 * Cliente da requisição `POST /api/v1/registros/consulta` do servidor de consumo da RNDS,
 * montado a partir da configuração de conexão informada.
 */
@Component
class RndsConsultaWebClient(
    private val servidorConsumoRndsWebClient: ServidorConsumoRndsWebClient,
) {

    fun consultar(
        configuracao: ConfiguracaoServidorConsumoRnds,
        ids: List<String>,
        ultimaCargaRecebida: Long?,
    ): ConsultaRndsResponseDto {
        // block() keeps the caller on this thread until the reply arrives. retrieve() turns
        // non-2xx statuses into WebClientResponseException, and an empty body becomes an
        // IllegalStateException.
        return servidorConsumoRndsWebClient.getWebClient(configuracao)
            .post()
            .uri("/api/v1/registros/consulta")
            .contentType(MediaType.APPLICATION_JSON)
            .bodyValue(ConsultaRndsRequestDto(ids, ultimaCargaRecebida))
            .retrieve()
            .bodyToMono(ConsultaRndsResponseDto::class.java)
            .block() ?: error("Servidor de consumo RNDS retornou uma resposta vazia.")
    }
}
