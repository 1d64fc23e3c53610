/*
 * Lets Spring bind a JSON request parameter straight to AssinaturaEletronicaAtendimentoInput by
 * parsing it with the shared Jackson ObjectMapper.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.converter

import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.model.AssinaturaEletronicaAtendimentoInput
import com.fasterxml.jackson.databind.ObjectMapper
import org.springframework.core.convert.converter.Converter
import org.springframework.stereotype.Component

/**
 * Reads the request parameter "atendimentos" of the signing endpoint, the input as JSON: {"atendimentoIds": [1, 2]}.
 */
@Component
class AssinaturaEletronicaAtendimentoInputConverter(private val mapper: ObjectMapper) : Converter<String, AssinaturaEletronicaAtendimentoInput> {
    /**
     * Malformed JSON makes readValue throw, so the binding fails instead of yielding a partial
     * input.
     */
    override fun convert(source: String): AssinaturaEletronicaAtendimentoInput =
        mapper.readValue(source, AssinaturaEletronicaAtendimentoInput::class.java)
}
