/*
 * Writes the fields of AlterarConfiguracaoPrescricaoDigitalInput to the same three Configuracao
 * keys that the load command reads, with one set call each: enabled flag, then user, then
 * password. Each value is passed as given, with no checks or merging with stored values.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.AlterarConfiguracaoPrescricaoDigitalInput
import org.springframework.stereotype.Component

@Component
class ConfiguracaoPrescricaoDigitalSave (
    private val configuracao: Configuracao
){

    fun execute(input: AlterarConfiguracaoPrescricaoDigitalInput) {
        this.configuracao.set(Configuracao.prescricaoDigitalHabilitado, input.habilitado)
        this.configuracao.set(Configuracao.prescricaodigitalUsuario, input.usuario)
        this.configuracao.set(Configuracao.prescricaodigitalSenha, input.senha)
    }

}
