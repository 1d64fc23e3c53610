/*
 * Reads the attached-files switch and folder from the installation configuration into one DTO on
 * every call, with no caching.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.command

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.model.ConfiguracaoAnexoArquivosDto
import org.springframework.stereotype.Component

@Component
class ConfiguracaoAnexoArquivosLoad(
    private val configuracao: Configuracao
) {
    /**
     * Arguments follow the DTO's order: the flag, then the folder.
     */
    fun execute(): ConfiguracaoAnexoArquivosDto = ConfiguracaoAnexoArquivosDto(
        configuracao.get(Configuracao.anexoArquivosHabilitado),
        configuracao.get(Configuracao.anexoArquivosDiretorio),
    )
}
