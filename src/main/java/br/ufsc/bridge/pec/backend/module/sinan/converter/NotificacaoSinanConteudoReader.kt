/*
 * Parses a notification's stored JSON content into NotificacaoSinanConteudoDto with the injected
 * Jackson ObjectMapper, choosing the parsing by API version.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter

import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanConteudoDto

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

import org.springframework.stereotype.Component

@Component
class NotificacaoSinanConteudoReader(
    private val objectMapper: ObjectMapper
) {

    fun read(versaoApi: String, content: String): NotificacaoSinanConteudoDto =
        when (versaoApi) {
            "v1" -> objectMapper.readValue(content, object : TypeReference<NotificacaoSinanConteudoDto>() {})
            else -> error("Versão $versaoApi da API SINAN não suportada na leitura do conteúdo da notificação")
        }
}
