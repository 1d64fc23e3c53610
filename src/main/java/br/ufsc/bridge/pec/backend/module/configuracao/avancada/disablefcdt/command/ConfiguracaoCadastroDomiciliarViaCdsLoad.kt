/*
 * Reads the cadastroDomiciliarViaCdsHabilitado flag from the shared Configuracao and wraps it in a
 * DTO.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.avancada.disablefcdt.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.avancada.disablefcdt.model.ConfiguracaoCadastroDomiciliarViaCdsDto
import org.springframework.stereotype.Component

@Component
class ConfiguracaoCadastroDomiciliarViaCdsLoad(
    private val configuracao: Configuracao
) {
    fun execute(): ConfiguracaoCadastroDomiciliarViaCdsDto {
        // The value is read from Configuracao on every call and nothing is cached in this class,
        // so each call reflects what was last set for this key.
        val habilitado = configuracao[Configuracao.cadastroDomiciliarViaCdsHabilitado]
        return ConfiguracaoCadastroDomiciliarViaCdsDto(habilitado)
    }
}
