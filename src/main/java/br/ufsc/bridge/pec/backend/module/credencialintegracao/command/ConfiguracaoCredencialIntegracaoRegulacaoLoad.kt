/*
 * Reads the stored regulation activation time from the shared Configuracao store and wraps it in a
 * DTO. It is the read side of the same key that the save command writes.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.credencialintegracao.model.ConfiguracaoCredencialIntegracaoDto
import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoCredencialIntegracaoRegulacaoLoad(
    private val configuracao: Configuracao
) {
    /**
     * Gives a DTO with no activation time when none is stored.
     */
    fun execute(): ConfiguracaoCredencialIntegracaoDto {
        return ConfiguracaoCredencialIntegracaoDto(
            configuracao.get(Configuracao.dataHoraAtivacaoReguladora)
        )
    }
}
