/*
 * Reads the prescricaoDigitalHabilitado, prescricaodigitalUsuario and prescricaodigitalSenha keys
 * from Configuracao, one get per key, and packs them into a ConfiguracaoPrescricaoDigitalDto in
 * that constructor order; nothing is cached, so each execute call reads the current values.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoPrescricaoDigitalDto
import org.springframework.stereotype.Component

@Component
class ConfiguracaoPrescricaoDigitalLoad (
    private val configuracao: Configuracao
){

    fun execute(): ConfiguracaoPrescricaoDigitalDto {
        return ConfiguracaoPrescricaoDigitalDto(
            configuracao.get(Configuracao.prescricaoDigitalHabilitado),
            configuracao.get(Configuracao.prescricaodigitalUsuario) ,
            configuracao.get(Configuracao.prescricaodigitalSenha) ,
        )
    }

}
