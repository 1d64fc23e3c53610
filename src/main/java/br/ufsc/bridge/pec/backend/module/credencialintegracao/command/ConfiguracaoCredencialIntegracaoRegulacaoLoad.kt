package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.credencialintegracao.model.ConfiguracaoCredencialIntegracaoDto
import java.time.Instant
import org.springframework.stereotype.Repository

@Repository
class ConfiguracaoCredencialIntegracaoRegulacaoLoad(
    private val configuracao: Configuracao
) {
    /**
     * The nullable cast gives a DTO with no activation time when none is stored; a stored value of
     * another type throws ClassCastException.
     */
    fun execute(): ConfiguracaoCredencialIntegracaoDto {
        return ConfiguracaoCredencialIntegracaoDto(
            configuracao.get(Configuracao.dataHoraAtivacaoReguladora) as Instant?
        )
    }
}
