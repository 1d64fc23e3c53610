/*
 * Writes the DTO's activation time into Configuracao under the same key the load command reads, so
 * a later load returns that value.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.credencialintegracao.model.ConfiguracaoCredencialIntegracaoDto
import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoCredencialIntegracaoRegulacaoSave(
    private val configuracao: Configuracao
) {
    fun execute(config: ConfiguracaoCredencialIntegracaoDto) {
        configuracao.set(Configuracao.dataHoraAtivacaoReguladora, config.dataHoraAtivacao)
    }
}
